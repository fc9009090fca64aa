/*
 * A Volley request whose response stays raw: parseNetworkResponse wraps the NetworkResponse as it
 * is, and deliverResponse hands it to the listener given at construction. getBody builds the body
 * on each call from getParams. A boundary fixed once per instance frames every part, and
 * getBodyContentType announces that same boundary.
 */
package com.dormelor.refresh;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Posts the subclass's getParams() as a multipart/form-data body, one text part each, and answers with the NetworkResponse. */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Taken from the clock when the request is built; the content type and every part delimiter
     * read this one field, so they always agree.
     */
    private final String boundary = "refresh-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        StringBuilder body = new StringBuilder();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An entry with a null value gets no part at all, rather than the text "null".
                if (entry.getValue() == null) {
                    continue;
                }
                // Each part is "--" plus the boundary, CRLF, a Content-Disposition line naming the
                // field, a blank line, then the value and CRLF. For the key a with value 1 this
                // gives --B, then name="a", an empty line, 1.
                body.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                        .append(entry.getValue()).append("\r\n");
            }
        }
        // The closing delimiter carries two extra dashes and is written even when params is null
        // or empty, which yields a body that has no parts.
        body.append("--").append(boundary).append("--\r\n");
        try {
            // Volley's params encoding is used, UTF-8 unless a subclass overrides it; an
            // unsupported charset is rethrown unchecked.
            return body.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache metadata comes from the response headers, and the body is left undecoded for the
        // listener.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
