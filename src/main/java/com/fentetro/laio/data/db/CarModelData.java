package com.fentetro.laio.data.db;

/**
 * A car model; only the type of ConfigallStu.carModelData is needed here.
 */
public class CarModelData {
}
