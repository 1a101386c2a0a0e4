package com.fentetro.laio.data;

/**
 * The account's state as the server reports it (code 8513): {"Status", "Balance"}.
 */
public class AccountStatusInfoData {
    public int Status;
    public double Balance;
}
