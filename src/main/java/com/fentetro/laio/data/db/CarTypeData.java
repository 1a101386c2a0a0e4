package com.fentetro.laio.data.db;

/**
 * A row of laio_car_type. Fields are named like the columns, since the database fills them by name.
 */
public class CarTypeData {
    public int Id;
    public String DM;
    public String MC;
}
