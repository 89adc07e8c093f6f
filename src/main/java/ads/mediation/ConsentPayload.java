/*
 * Builds the JSON consent object handed to InMobi: an availability flag, a fixed entry and the
 * stored consent string. A JSONException is printed and the partly filled object is still
 * returned.
 */
package ads.mediation;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentPayload {
    protected static JSONObject buildPayload(Context context)  {
        JSONObject payload = new JSONObject();

        try {
            payload.put("gdpr_consent_available", true);

            payload.put("", "1");

            // consent string from the default preferences, empty when missing
            payload.put("gdpr_consent", PreferenceManager.getDefaultSharedPreferences(context).getString("", ""));
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return payload;
    }
}
