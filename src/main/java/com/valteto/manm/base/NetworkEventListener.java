/*
 * Callback pair for Volley requests; the success response arrives as a plain Object that callers
 * must cast.
 */
package com.valteto.manm.base;

import com.android.volley.VolleyError;

public interface NetworkEventListener {
    void OnSuccess(Object response);

    void OnError(VolleyError volleyError);
}
