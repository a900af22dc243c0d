package iel.com.location;

import com.a.a.a.l;
import com.a.a.o;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends l {
    private static final String login_url = "http://backend.example/Location_Friends/Login.php";
    private Map<String, String> params;

    public LoginRequest(String username, String password, o.b<String> listener) {
        // 1 = POST
        super(1, login_url, listener, null);
        params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

    }

    @Override
    public Map<String, String> l() {
        return params;
    }
}
