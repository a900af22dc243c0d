/*
 * Volley POST request that sends a username and a password as form fields to the login endpoint.
 * Responses and errors go to the listeners passed in.
 */
package iel.com.location;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends StringRequest {
    private static final String login_url = "http://backend.example/Location_Friends/Login.php";
    private Map<String, String> params;

    public LoginRequest(String username, String password, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, login_url, listener, errorListener);
        params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

    }

    /**
     * Volley calls this when it builds the POST body. The map is filled once, in the constructor.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
