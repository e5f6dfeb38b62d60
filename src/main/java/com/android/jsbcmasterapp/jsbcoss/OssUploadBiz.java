/*
 * Uploads a local file to Alibaba Cloud OSS and reports to a caller's Handler through Message
 * what-codes. Two overloads collect arguments, one from app defaults and one from a map, and pass
 * them to the full ossUpload. That method builds an OSSClient whose signer asks a server to sign
 * each request and reads the signature from its JSON reply. It then creates the bucket, and only
 * on success calls upload, which puts the object under a randomized name and reports its public
 * URL. The client lives in the oss field, so upload and download need a prior ossUpload call.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.CannedAccessControlList;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OssUploadBiz {
    /**
     * What-codes of messages sent to the caller's handler. Error messages carry an int "errorType"
     * in their data: 1 for signing, 2 for bucket creation, 3 for the upload itself.
     */
    public static final int OSS_ERROR = 6001;
    public static final int OSS_UPLOAD_PROGRESS = 6002;
    public static final int OSS_UPLOAD_SUCCESS = 6003;

    /**
     * Replaced with a new client on every ossUpload call and read by upload and download.
     */
    private OSS oss;

    /**
     * Default path: signs with GET (httpMethod "1") under the key "fileName" and puts the object
     * at the bucket root. It adds fileType=1 and sends the stored token as a Bearer Authorization
     * header. The null request params are never read, because only the POST branch uses them.
     */
    public void ossUpload(Context context, String fileName, String filePath, Handler handler){
        ossUpload(context, Urls.UPLOAD_TOKEN, "fileName",
                "", fileName, filePath,
                "fileType=1", "Bearer "+Utils.obtainData(context,"token",""),
                OssConfig.OSS_ENDPOINT, OssConfig.BUCKET_NAME, "media-host.example",
                "Authorization", "1", null, handler);
    }

    /**
     * Each map key that is absent becomes null, so unset options fall back to the defaults that
     * null or empty values select in the full overload.
     */
    public void ossUpload(Context context, Map urlMap, JSONObject jsonObject, Handler handler) {
        ossUpload(context, getParam(urlMap, "requestUrl"), getParam(urlMap, "signContentKey"),
                getParam(urlMap, "ossDir"), getParam(urlMap, "fileName"), getParam(urlMap, "filePath"),
                getParam(urlMap, "extraParam"), getParam(urlMap, "token"),
                getParam(urlMap, "endpoint"), getParam(urlMap, "bucketName"), getParam(urlMap, "uploadSuccessUrlPrefix"),
                getParam(urlMap, "authorization"), getParam(urlMap, "httpMethod"), jsonObject, handler);
    }

    /**
     * Returns the value's toString for a present key, otherwise null.
     */
    private String getParam(Map map, String key) {
        if (map.containsKey(key)) {
            return map.get(key).toString();
        }
        return null;
    }

    /**
     * 上传图片
     *
     * @param signContentKey         加sign过程中的参数名
     * @param ossDir                   文件在服务器的存储目录
     * @param bucketName               oss桶名
     * @param filePath                 文件本地路径
     * @param signRequestUrl           签名请求url
     * @param uploadSuccessUrlPrefix   图片上传成功返回的url前缀
     * @param extraParam               签名请求时携带的额外参数
     * @param authorization            签名请求的授权头名称
     * @param httpMethod               签名请求的方法,1:get，2:post
     * @param requestParam             签名所携带的参数
     * @param token                    签名请求携带token，接口必须授权，非客户端没有token，不用填写
     * @param endpoint                 阿里云oss参数：oss链接地址
     */
    public void ossUpload(Context context, final String signRequestUrl, final String signContentKey, final String ossDir, String fileName, final String filePath, final String extraParam, final String token,
                          final String endpoint, final String bucketName, final String uploadSuccessUrlPrefix,
                          final String authorization, final String httpMethod, final JSONObject requestParam, final Handler handler) {

        // 提供设置签名字符串的回调,您需要根据签名算法在这里对字符串签名并返回签名后的字符串,这个签名结果将被包含在发往OSS的请求中
        OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {
            // Called by the SDK with the string it needs signed; the value returned is the
            // signature placed in the OSS request.
            @Override
            public String signContent(String content) {
                try {
                    String signContent;
                    // Only "2" selects POST; any other value, including null, uses GET.
                    if ("2".equals(httpMethod)) {
                        // Writes the URL-encoded content into the caller's requestParam under
                        // signContentKey, so that object is changed by every signing.
                        requestParam.put(signContentKey, URLEncoder.encode(content, "UTF-8"));
                        //发起post请求
                        signContent = httpPostRequest(signRequestUrl, authorization, token, requestParam);
                    } else {
                        //发起get请求
                        String urlPath = signRequestUrl + "?uploadType=2" + "&" + signContentKey
                                + "=" + URLEncoder.encode(content, "UTF-8") + (TextUtils.isEmpty(extraParam)
                                ? "" : "&" + extraParam);
                        signContent = httpGetRequest(urlPath, authorization, token);
                    }
                    // The reply must be a JSON object; the signature is read from top-level
                    // "data_1" if present, otherwise from the "token" field of the "data" object.
                    JSONObject jsonObject = new JSONObject(signContent);
                    String signature = null;
                    if (jsonObject.has("data_1")) {//token在这里取值
                        signature = JsonUtils.validStringIsNull(jsonObject, "data_1");
                    } else {//否则从data.token取值
                        signature = JsonUtils.validStringIsNull(jsonObject.getJSONObject("data"), "token");
                    }
                    return signature;
                } catch (Exception e) {
                    // Any failure in the request or the parsing sends errorType 1 to the handler
                    // and gives the SDK a null signature.
                    Message msg = handler.obtainMessage();
                    msg.getData().putInt("errorType", 1);
                    msg.what = OSS_ERROR;
                    msg.sendToTarget();
                    e.printStackTrace();
                    return null;
                }
            }
        };
        // Client limits: 15-second connect and socket timeouts, at most 5 concurrent requests and
        // 2 retries after a failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次

        oss = new OSSClient(context, endpoint, provider, conf);

        // Bucket creation with a public-read ACL runs before each upload, and the upload starts
        // only from its success callback.
        CreateBucketRequest createBucketRequest = new CreateBucketRequest(bucketName);
        //创建bucket的权限，这里是公共读
        createBucketRequest.setBucketACL(CannedAccessControlList.PublicRead);

        //bucket所在区域：杭州
        createBucketRequest.setLocationConstraint("oss-cn-hangzhou");
        // Five random characters and an underscore go before the name, so "photo.jpg" becomes
        // something like "aB3xZ_photo.jpg" and repeated uploads of one name get different keys.
        final String finalFileName = getStringRandom(5) + "_" + fileName;
        oss.asyncCreateBucket(createBucketRequest, new OSSCompletedCallback<CreateBucketRequest, CreateBucketResult>() {
            @Override
            public void onSuccess(CreateBucketRequest createBucketRequest, CreateBucketResult createBucketResult) {


                Log.d("locationConstraint", createBucketRequest.getLocationConstraint());
                // Chained here so the put is issued only after the bucket request has succeeded.
                upload(bucketName, endpoint, ossDir, finalFileName, filePath, uploadSuccessUrlPrefix, handler);
            }

            @Override
            public void onFailure(CreateBucketRequest createBucketRequest, ClientException clientException, ServiceException serviceException) {
                // Bucket creation failed, so no upload follows; the handler gets errorType 2.
                Message msg = handler.obtainMessage();
                msg.getData().putInt("errorType", 2);
                msg.what = OSS_ERROR;
                msg.sendToTarget();
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Puts the file into the bucket asynchronously using the client from ossUpload. The object key
     * is ossDir + "/" + fileName, or just fileName when ossDir is empty: dir "img" and
     * "aB3xZ_p.jpg" give "img/aB3xZ_p.jpg".
     */
    public void upload(final String bucketName, final String endpoint, final String ossDir, final String fileName, String filePath,
                       final String uploadSuccessUrlPrefix, final Handler handler) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, TextUtils.isEmpty(ossDir) ? fileName : ossDir + "/" + fileName, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Each progress callback sends bytes sent so far and total bytes; a caller can
                // compute percent as currentSize * 100 / totalSize.
                Message msg = handler.obtainMessage();
                msg.getData().putLong("currentSize", currentSize);
                msg.getData().putLong("totalSize", totalSize);
                msg.what = OSS_UPLOAD_PROGRESS;
                msg.sendToTarget();
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                Message msg = handler.obtainMessage();
                msg.what = OSS_UPLOAD_SUCCESS;
                // The host is uploadSuccessUrlPrefix when set, else bucketName + "." + endpoint,
                // and the path is the same key used in the put. Example: bucket "b", endpoint "e",
                // key "img/x.jpg" give host "b.e" and path "img/x.jpg" after the https scheme.
                msg.getData().putString("fileUrl",
                        "https://" + (TextUtils.isEmpty(uploadSuccessUrlPrefix)
                                ? bucketName + "." + endpoint : uploadSuccessUrlPrefix) + "/" + (TextUtils.isEmpty(ossDir) ?
                                fileName : ossDir + "/" + fileName));
                msg.sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Message msg = handler.obtainMessage();
                // Upload failed after signing and bucket creation succeeded; the handler gets
                // errorType 3.
                msg.getData().putInt("errorType", 3);
                msg.what = OSS_ERROR;
                msg.sendToTarget();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Uses the oss field, so ossUpload must have run first. Only logs and drains the result;
     * nothing is reported to a handler.
     */
    public void download() {
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest("<bucketName>", "<objectName>");
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                Log.d("asyncGetObject", "DownloadSuccess");

                Log.d("Content-Length", "" + result.getContentLength());

                InputStream inputStream = result.getObjectContent();

                // Reads the object stream in 2048-byte chunks until end of stream and discards the
                // bytes.
                byte[] buffer = new byte[2048];
                try {
                    // 读完下载的数据，内容不做处理
                    while (inputStream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Blocking call. It runs inside signContent, on the thread where the SDK signs. The body is
     * returned whatever the HTTP status, so an error page reaches the JSON parsing step and fails
     * there. Without a token (which a caller may omit) no authorization header is sent.
     */
    private String httpGetRequest(String url, String authHeaderName, String authHeaderValue) throws IOException {
        // A new client is created on every signing request; the auth header is sent only when a
        // token value is given.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .headers(authHeaderValue == null ? Headers.of() : Headers.of(authHeaderName, authHeaderValue))
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    private String httpPostRequest(String url,
                                   String authHeaderName, String authHeaderValue, JSONObject reqParams) throws IOException {
        OkHttpClient client = new OkHttpClient();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // The body is the JSON text of reqParams, which at this point includes the encoded content
        // added in signContent.
        RequestBody rb = RequestBody.create(type, String.valueOf(reqParams));
        Request request = new Request.Builder()
                .url(url)
                .post(rb)
                .headers(authHeaderValue == null ? Headers.of() : Headers.of(authHeaderName, authHeaderValue))
                .build();
        // Blocks until the reply arrives; the body string is returned whatever the status, and
        // signContent then parses it.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /*
     * 获取指定长度的随机字符串
     */
    private String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        // 62 symbols: both letter cases and the ten digits.
        String str = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789";
        //length为字符串长度
        for (int i = 0; i < length; i++) {
            // Each position is drawn on its own and uniformly from the symbols, so repeats are
            // possible; a length of 0 returns "".
            val += str.charAt(random.nextInt(str.length()));
        }
        return val;
    }
}
