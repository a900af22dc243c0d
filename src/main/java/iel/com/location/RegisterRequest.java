package iel.com.location;

import com.a.a.a.l;
import com.a.a.o;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends l {
    private static final String register_url = "http://backend.example/Location_Friends/Register.php";
    private Map<String, String> params;

    public RegisterRequest(
            String IMEI,
            String name,
            String username,
            String password,
            o.b<String> listener) {
        // 1 = POST
        super(1, register_url, listener, null);
        params = new HashMap<>();
        params.put("imei", "" + IMEI);
        params.put("name", name);
        params.put("username", username);
        params.put("password", password);

    }

    @Override
    public Map<String, String> l() {
        return params;
    }
}
