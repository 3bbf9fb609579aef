/*
 * Reads the resultStatus, result and memo entries from a raw string map; a null map leaves all
 * three null. Only resultStatus can be read back.
 */
package com.valrelio.wawaji.model.bean;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
