package sk.quatatra.businessreport.network;

import com.codename1.processing.Result;

/**
 * Carries the parsed reply and the error flag of one query request from the network callbacks
 * back to Synchronization.executeQuery.
 */
public class ResultHolder {

    private boolean error;
    private Result result;

    public Result getResult() {
        return result;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
