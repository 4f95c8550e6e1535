/*
 * Receives HTTP request events: start, failure with URL and message, and success, plus progress
 * updates.
 */
package pelmebex.so.util.net;

import pelmebex.so.util.storage.ProgressListener;

public abstract interface HttpCallback extends ProgressListener
{
  public void onRequestStart(String url);

  public void onError(String url, String message);

  public void onSuccess(String url);
}
