package com.fentetro.laio.data.index;

/**
 * The latest training state (reply 10582); OrderId 0 or no EndTime means none.
 */
public class TrainStatusData {
    public int OrderId;
    public String EndTime;
}
