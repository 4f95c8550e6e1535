/*
 * Performs blocking HTTP GET or POST requests and returns the response body as bytes, or null on
 * any failure. Every public call goes through doRequest, which keeps one connection and its
 * streams in fields. A client instance therefore handles one request at a time, and
 * closeConnection runs before each new connection and after each outcome. Progress and outcome go
 * to an optional HttpCallback. 301 and 302 redirects to http URLs are followed by calling
 * doRequest again.
 */
package pelmebex.so.util.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.util.storage.FileStorage;

public class HttpClient {
  final String TAG = HttpClient.class.getName();
  final String acceptHeaderName = "Accept";
  final String acceptValue = "application/xml; charset=utf-8, application/octet-stream, image/jpeg";
  final String userAgentHeaderName = "user-agent";
  final String userAgentValue = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)";
  /**
   * Sent as the Content-Type header on every request, GETs included; callers may change it between
   * requests.
   */
  public String contentType = "application/xml";
  /**
   * When non-null, this is sent unchanged as the Cookie header.
   */
  public String cookie = null;
  /**
   * Describes the last failure; doRequest resets it to empty at its start.
   */
  private String errorInfo = "";
  private final int timeoutMillis = 30000;
  /**
   * Shared by doRequest and closeConnection; a nested redirect call closes it before opening its
   * own.
   */
  private HttpURLConnection connection = null;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;

  /**
   * Closes output, then input, then disconnects, each in its own try so one failure does not skip
   * the rest. Nulling each field makes repeated calls harmless.
   */
  private void closeConnection() {

    try {
      if (this.outputStream != null) {
        this.outputStream.close();
        this.outputStream = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    try {
      if (this.inputStream != null) {
        this.inputStream.close();
        this.inputStream = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    try {
      if (this.connection != null) {
        this.connection.disconnect();
        this.connection = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private byte[] doRequest(int id, String httpurl, int timeout, byte[] data,
      HttpCallback listener) {
    Log.i(this.TAG, httpurl);
    byte[] rs = null;
    this.errorInfo = "";
    // A null or empty URL is reported through onError with an empty URL argument, and no
    // connection is opened.
    if ((httpurl == null) || (httpurl.equals(""))) {
      this.errorInfo = " DoGet:Exception msg: httpurl is null ";
      Log.i(this.TAG, this.errorInfo);
      if (listener != null) {
        listener.onError("", "url is null or empty ");
      }
    } else {
      try {
        if (listener != null) {
          listener.onRequestStart(httpurl);
        }
        // Closes anything left from an earlier request on this instance before the connection
        // field is replaced.
        closeConnection();
        this.connection = (HttpURLConnection) new URL(AppConfig.route(httpurl))
            .openConnection();
        // This is a JVM-wide system property, so it applies to every HTTP connection in the
        // process.
        System.setProperty("http.keepAlive", "false");

        HttpURLConnection conn = this.connection;
        try {
          Log.i(this.TAG, "setInfo");
          conn.setDoInput(true);
          conn.setUseCaches(false);
          conn.setInstanceFollowRedirects(false);
          // The timeout is set on this connection, for connecting and for each read; zero or less
          // takes timeoutMillis.
          conn.setConnectTimeout(timeout > 0 ? timeout : this.timeoutMillis);
          conn.setReadTimeout(timeout > 0 ? timeout : this.timeoutMillis);
          if (this.cookie != null)
            conn.setRequestProperty("Cookie", this.cookie);
          conn.setRequestProperty("Charset", "UTF-8");
          conn.setRequestProperty("Content-Type", this.contentType);
          // No body or an empty array means GET; any bytes switch to POST with an explicit
          // Content-Length.
          if ((data == null) || (data.length <= 0)) {
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
          } else {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            try {
              conn.setRequestProperty("Content-Length", ""
                  + data.length);
              this.outputStream = conn.getOutputStream();
              this.outputStream.write(data, 0, data.length);
              this.outputStream.flush();
            } catch (IOException e) {
              // A failed body write is only recorded; execution still goes on to connect and read
              // the response code.
              this.errorInfo = (" SetInfo:IOException msg:" + e
                  .getMessage());
              Log.i(this.TAG, this.errorInfo);
            }
          }
        } catch (Exception e) {
          // Setup failures are recorded but do not stop the request from being sent.
          this.errorInfo = (" SetInfo: Exception msg:" + e.getMessage());
        }

        // Redirects are handled below by hand instead of by the connection.
        this.connection.setInstanceFollowRedirects(false);
        this.connection.connect();
        Log.i(this.TAG, "connect");
        int responseCode = this.connection.getResponseCode();
        Log.i(this.TAG, "getResponseCode:" + responseCode);
        // Can be -1 when the server sends no length; it is passed unchanged to
        // FileStorage.readStream with the listener for progress.
        int dataLen = this.connection.getContentLength();
        String redirurl;
        if (responseCode == 200) {
          Log.i(this.TAG, "httpOK dataLen:" + dataLen);
          this.inputStream = this.connection.getInputStream();
          if (this.inputStream != null) {
            rs = FileStorage.readStream(this.inputStream, dataLen,
                listener);
          }
          // Closed before onSuccess is called, so the callback fires only after all reading is
          // done.
          closeConnection();
          if (listener != null)
            listener.onSuccess(httpurl);
        } else {
          if ((responseCode == 302) || (responseCode == 301)) {
            redirurl = this.connection.getHeaderField("Location");
            if ((redirurl != null) && (redirurl.indexOf("http://") == 0)) {
              Log.i(this.TAG, "redirurl:" + redirurl);
              rs = doRequest(id, redirurl, timeout, data, listener);
            } else {
              this.errorInfo = (" get error info responseCode:" + responseCode);
              Log.i(this.TAG, this.errorInfo);
              closeConnection();
              if (listener != null)
                listener.onError(httpurl, "访问异常,服务器可能在维护中,请稍后再试。错误码："
                    + responseCode);
            }

          } else {
            this.errorInfo = (" get error info responseCode:" + responseCode);
            Log.i(this.TAG, this.errorInfo);
            closeConnection();
            if (listener != null)
              listener.onError(httpurl, "访问异常,服务器可能在维护中,请稍后再试。错误码："
                  + responseCode);
          }

        }

      } catch (Exception e) {
        // Any exception from connecting or reading lands here; the listener gets the exception
        // text and the method returns null.
        this.errorInfo = (" DoGet:Exception msg:" + e.toString() + e
            .getMessage());
        Log.i(this.TAG, this.errorInfo);
        closeConnection();
        if (listener != null)
          listener.onError(httpurl, "Exception obj:" + e.toString() + " msg:"
              + e.getMessage());
        rs = null;
      }
    }

    return rs;
  }

  /**
   * Listener-less shortcut used by fetch and post.
   */
  private byte[] sendRequest(String httpurl, int timeout, byte[] data) {
    return doRequest(0, httpurl, timeout, data, null);
  }

  /**
   * GET with progress and outcome callbacks; a timeout of 0 takes timeoutMillis.
   */
  public final byte[] fetchWithListener(int id, String httpurl,
      HttpCallback listener) {
    return doRequest(id, httpurl, 0, null, listener);
  }

  /**
   * Plain GET with a 30000 ms connect and read timeout.
   */
  public final byte[] fetch(String httpurl) {
    return sendRequest(httpurl, 30000, null);
  }

  /**
   * POST of the given bytes with timeoutMillis; null or empty data turns it into a GET.
   */
  public final byte[] post(String httpurl, byte[] data) {
    return sendRequest(httpurl, 0, data);
  }

}
