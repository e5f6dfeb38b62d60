package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JVerification SDK's callback (cn.jiguang.verifysdk.api), served by no registry:
 * it receives a result code and the result of a request.
 */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
