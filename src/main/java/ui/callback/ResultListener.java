/*
 * Callback that receives a URL together with its LinkResult.
 */
package ui.callback;

import results.LinkResult;

public interface ResultListener {
    void onResult(String url, LinkResult linkResult);
}
