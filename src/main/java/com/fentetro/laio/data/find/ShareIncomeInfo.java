package com.fentetro.laio.data.find;

/**
 * Sharing data; only the type of a ConfigallStu field is needed here.
 */
public class ShareIncomeInfo {
}
