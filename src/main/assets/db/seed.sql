-- Seed data. Proid 1 marks a province row; Hot 0 keeps a city out of the hot-city list.
INSERT INTO laio_city (Id, JC, DM, MC, Proid, Hot, Firstletter, Spell, IsDel) VALUES
    (311, 'scs', '510000', '四川省', 1, 0, 'S', 'sichuansheng', 0),
    (312, 'cds', '510100', '成都市', 311, 1, 'C', 'chengdoushi', 0),
    (316, 'dys', '510600', '德阳市', 311, 1, 'D', 'deyangshi', 0),
    (317, 'mys', '510700', '绵阳市', 311, 1, 'M', 'mianyangshi', 0),
    (321, 'lss', '511100', '乐山市', 311, 0, 'L', 'leshanshi', 0),
    (328, 'sns', '510900', '遂宁市', 311, 1, 'S', 'suiningshi', 0);

-- Bounding boxes do not overlap; the default point (lat 30.67, lng 104.06) lies only in 510104.
INSERT INTO laio_district (Id, DM, MC, FirstLetter, Spell, IsDel, CityDM, MinLat, MaxLat, MinLng, MaxLng) VALUES
    (3121, '510104', '锦江区', 'J', 'jinjiangqu', 0, '510100', 30.60, 30.69, 104.055, 104.12),
    (3122, '510105', '青羊区', 'Q', 'qingyangqu', 0, '510100', 30.645, 30.71, 103.95, 104.05),
    (3123, '510106', '金牛区', 'J', 'jinniuqu', 0, '510100', 30.70, 30.80, 103.95, 104.12),
    (3124, '510107', '武侯区', 'W', 'wuhouqu', 0, '510100', 30.55, 30.64, 103.95, 104.05),
    (3125, '510108', '成华区', 'C', 'chenghuaqu', 0, '510100', 30.64, 30.75, 104.13, 104.20),
    (3126, '510112', '龙泉驿区', 'L', 'longquanyiqu', 0, '510100', 30.50, 30.63, 104.21, 104.45),
    (3281, '510903', '船山区', 'C', 'chuanshanqu', 0, '510900', 30.45, 30.60, 105.50, 105.65);

INSERT INTO laio_car_type (Id, DM, MC) VALUES
    (1, 'C1', '小型汽车'),
    (2, 'C2', '小型自动挡汽车'),
    (3, 'A1', '大型客车'),
    (4, 'A2', '牵引车'),
    (5, 'B1', '中型客车'),
    (6, 'B2', '大型货车');
