-- Local reference data: cities, their districts (with bounding boxes for locating) and car types.
CREATE TABLE laio_city (
    Id INTEGER PRIMARY KEY,
    JC TEXT,
    DM TEXT NOT NULL,
    MC TEXT NOT NULL,
    Proid INTEGER NOT NULL DEFAULT 0,
    Hot INTEGER NOT NULL DEFAULT 0,
    Firstletter TEXT,
    Spell TEXT,
    IsDel INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX idx_laio_city_dm ON laio_city (DM);

CREATE TABLE laio_district (
    Id INTEGER PRIMARY KEY,
    DM TEXT NOT NULL,
    MC TEXT NOT NULL,
    FirstLetter TEXT,
    Spell TEXT,
    IsDel INTEGER NOT NULL DEFAULT 0,
    CityDM TEXT NOT NULL,
    MinLat REAL NOT NULL,
    MaxLat REAL NOT NULL,
    MinLng REAL NOT NULL,
    MaxLng REAL NOT NULL
);
CREATE INDEX idx_laio_district_city ON laio_district (CityDM);

CREATE TABLE laio_car_type (
    Id INTEGER PRIMARY KEY,
    DM TEXT NOT NULL,
    MC TEXT NOT NULL
);
