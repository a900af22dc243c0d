/*
 * Volley POST request that sends imei, name, username and password as form fields to the register
 * endpoint. Register parses the string response as JSON with a "success" flag.
 */
package iel.com.location;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends StringRequest {
    private static final String register_url = "http://backend.example/Location_Friends/Register.php";
    private Map<String, String> params;

    public RegisterRequest(
            String IMEI,
            String name,
            String username,
            String password,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, register_url, listener, errorListener);
        params = new HashMap<>();
        // Concatenating with "" turns a null IMEI into the text "null" instead of putting null
        // into the map.
        params.put("imei", "" + IMEI);
        params.put("name", name);
        params.put("username", username);
        params.put("password", password);

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
