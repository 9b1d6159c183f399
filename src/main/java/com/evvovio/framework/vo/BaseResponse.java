package com.evvovio.framework.vo;

/**
 * What every answer of the server carries: result 1 when it succeeded, otherwise the error text.
 */
public class BaseResponse {

    /**
     * Stays 0 when the answer has no result, though the client lets such answers through.
     */
    private int result;
    private String error;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
