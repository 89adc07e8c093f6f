package synccit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvevo.reddit.models.synccit.AddModel;
import com.melvevo.reddit.models.synccit.LinkModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;
import network.HttpClientProvider;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the synccit read-state API: every call is one blocking POST to api.php with
 * type=json and a JSON data field holding the mode. Run it off the main thread.
 */
public class SynccitClient {

    private static final String API_URL = "https://api.synccit.com/api.php";
    private static final String DEV = "Boost";

    private final Gson gson = new Gson();
    private final String username;
    private final String auth;

    /**
     * For creating an account or adding a device, which need no saved login.
     */
    public SynccitClient() {
        this(null, null);
    }

    /**
     * @param auth the device key returned when the device was added
     */
    public SynccitClient(String username, String auth) {
        this.username = username;
        this.auth = auth;
    }

    public AddModel addAccount(String username, String password, String email) {
        JsonObject data = data("addaccount");
        data.addProperty("username", username);
        data.addProperty("password", password);
        data.addProperty("email", email);
        return add(data);
    }

    /**
     * On success the model carries the new device's auth key.
     */
    public AddModel addDevice(String username, String password, String device) {
        JsonObject data = data("adddevice");
        data.addProperty("username", username);
        data.addProperty("password", password);
        data.addProperty("device", device);
        return add(data);
    }

    /**
     * Marks the submission as visited.
     */
    public void markUpdate(String id) {
        update(new LinkModel(id));
    }

    /**
     * Marks the submission's comments as read with their count; both also marks the link visited.
     */
    public void markUpdateWithComments(String id, int comments, boolean both) {
        update(new LinkModel(id, comments, both));
    }

    /**
     * The links among ids that synccit knows as read; empty when the request fails.
     */
    public List<LinkModel> fetchLinks(List<String> ids) {
        JsonObject data = loggedIn("read");
        JsonArray links = new JsonArray();
        for (String id : ids) {
            JsonObject link = new JsonObject();
            link.addProperty("id", id);
            links.add(link);
        }
        data.add("links", links);
        try {
            return new ArrayList<>(Arrays.asList(gson.fromJson(post(data), LinkModel[].class)));
        } catch (Exception e) {
            Logger.error(e, "synccit read failed");
            return new ArrayList<>();
        }
    }

    private void update(LinkModel link) {
        JsonObject data = loggedIn("update");
        JsonArray links = new JsonArray();
        links.add(gson.toJsonTree(link));
        data.add("links", links);
        try {
            post(data);
        } catch (Exception e) {
            Logger.error(e, "synccit update failed");
        }
    }

    private AddModel add(JsonObject data) {
        try {
            return gson.fromJson(post(data), AddModel.class);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e.getMessage()));
            return gson.fromJson(error, AddModel.class);
        }
    }

    private JsonObject data(String mode) {
        JsonObject data = new JsonObject();
        data.addProperty("dev", DEV);
        data.addProperty("mode", mode);
        return data;
    }

    private JsonObject loggedIn(String mode) {
        JsonObject data = data(mode);
        data.addProperty("username", username);
        data.addProperty("auth", auth);
        return data;
    }

    private String post(JsonObject data) throws Exception {
        FormBody body = new FormBody.Builder()
                .add("type", "json")
                .add("data", data.toString())
                .build();
        Request request = new Request.Builder().url(API_URL).post(body).build();
        try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
