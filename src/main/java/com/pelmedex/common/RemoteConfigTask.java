/*
 * A background task that downloads a JSON ad configuration from the URL given as its first
 * parameter, at most once per day. It copies the known keys into the private config preferences.
 * The last check time is stored there as LastCheckTimestamp. ad_type is committed as soon as it is
 * parsed, while the optional keys are saved together in a final commit. ad_type is the same key
 * name that AdTypeChangeListener watches.
 */
package com.pelmedex.common;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigTask extends AsyncTask<String, Void, Void> {
    private MainApplication application;
    
    public RemoteConfigTask(MainApplication application) {
        this.application = application;
    }
    private Void fetchRemoteConfig(String... params) {
        // Mode 0 is private access.
        SharedPreferences prefs = this.application.getSharedPreferences("config", 0);
        long lastCheckTimestamp = prefs.getLong("LastCheckTimestamp", 0);
        long curTimestamp = System.currentTimeMillis();
        // On the first run the stored default of 0 makes the delta equal to the current time, so a
        // fetch always happens then.
        long deltaTime = curTimestamp - lastCheckTimestamp;
        // This is 86,400,000 ms, which fits in an int. Example: a check 23 hours ago gives a delta
        // of 82,800,000, so the fetch is skipped.
        final int ONEDAY_MS = 1 * 24 * 60 * 60 * 1000;

        if (deltaTime >= ONEDAY_MS) {
        	Log.d("devlog", "MyAsyncTask doInBackground:");
            SharedPreferences.Editor edit = prefs.edit();
            // The timestamp is staged before the request and committed at the end in every case. A
            // failed or unreachable fetch therefore still waits a full day before trying again.
            edit.putLong("LastCheckTimestamp", curTimestamp);
            HttpURLConnection con = null;
            BufferedReader reader = null;

            try {
                // Throws if no URL was passed or the URL is malformed. The outer catch swallows
                // that exception, and the timestamp is still saved.
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();

                // 60,000 ms, one minute, for both connecting and reading.
                con.setConnectTimeout(6 * 1000 * 10);
                con.setReadTimeout(6 * 1000 * 10);
                con.setUseCaches(false);
                con.setRequestMethod("GET");
                con.connect();

                int status = con.getResponseCode();

                // Any status other than 200 is only logged, and only the timestamp is saved.
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStreamReader stream = new InputStreamReader(con.getInputStream());
                    reader = new BufferedReader(stream);
                    StringBuilder builder = new StringBuilder();
                    String line = reader.readLine();

                    // Lines are joined without separators. That is harmless for JSON, where line
                    // breaks between tokens are only whitespace.
                    while (line != null) {
                        builder.append(line);
                        line = reader.readLine();
                    }

                    try {
                        JSONObject json = new JSONObject(builder.toString());
                        // ad_type is required. If it is missing or not an int, the JSONException
                        // skips every optional key as well.
                        int adType = json.getInt("ad_type");
                        
                        // This commit also writes the pending timestamp. The optional keys below
                        // wait for the final commit.
                        edit.putInt("ad_type", adType).commit();
        		        
        		        Log.d("devlog", "getSwitch:" + adType);
        		        
        		        // An optional key is copied only when present. An absent key keeps
        		        // whatever value was stored before.
        		        if (json.has("ad_type_1")) {
        		        	edit.putInt("ad_type_1", json.getInt("ad_type_1"));
        		        }
        		        
        		        if (json.has("ad_mode_banner")) {
        		        	edit.putInt("ad_mode_banner", json.getInt("ad_mode_banner"));
        		        }
        		        
        		        if (json.has("ad_mode_int")) {
        		        	edit.putInt("ad_mode_int", json.getInt("ad_mode_int"));
        		        }
        		        
        		        if (json.has("ad_type_int")) {
        		        	edit.putInt("ad_type_int", json.getInt("ad_type_int"));
        		        }
        		        
        		        if (json.has("ad_type_int_1")) {
        		        	edit.putInt("ad_type_int_1", json.getInt("ad_type_int_1"));
        		        }
        		        
        		        if (json.has("ad_mode_splash")) {
        		        	edit.putInt("ad_mode_splash", json.getInt("ad_mode_splash"));
        		        }
        		        
        		        if (json.has("ad_type_splash")) {
        		        	edit.putInt("ad_type_splash", json.getInt("ad_type_splash"));
        		        }
        		        
        		        if (json.has("ad_type_splash_1")) {
        		        	edit.putInt("ad_type_splash_1", json.getInt("ad_type_splash_1"));
        		        }
        		        
        		        if (json.has("ali_splash_url")) {
        		        	edit.putString("ali_splash_url", json.getString("ali_splash_url"));
        		        }
        		        
        		        // The three bd_ ids are read only when bd_app_key is present; without it
        		        // they are ignored even if sent.
        		        if (json.has("bd_app_key")) {
        		        	edit.putString("bd_app_key", json.getString("bd_app_key"));
        		        	
        		        	if (json.has("bd_banner_id")) {
        		        		edit.putString("bd_banner_id", json.getString("bd_banner_id"));
        		        	}
        		        	
        		        	if (json.has("bd_int_id")) {
        		        		edit.putString("bd_int_id", json.getString("bd_int_id"));
        		        	}
        		        	
        		        	if (json.has("bd_splash_id")) {
        		        		edit.putString("bd_splash_id", json.getString("bd_splash_id"));
        		        	}
        		        }
        		        
        		        // As with the bd_ keys, the qq_ ids are read only when qq_app_key is
        		        // present.
        		        if (json.has("qq_app_key")) {
        		        	edit.putString("qq_app_key", json.getString("qq_app_key"));
        		        	
        		        	if (json.has("qq_banner_id")) {
        		        		edit.putString("qq_banner_id", json.getString("qq_banner_id"));
        		        	}
        		        	
        		        	if (json.has("qq_int_id")) {
        		        		edit.putString("qq_int_id", json.getString("qq_int_id"));
        		        	}
        		        	
        		        	if (json.has("qq_splash_id")) {
        		        		edit.putString("qq_splash_id", json.getString("qq_splash_id"));
        		        	}
        		        }
                    } catch (JSONException e) {
                        // If parsing fails after ad_type, ad_type stays saved. Optional keys
                        // staged before the failure are also saved, because the final commit still
                        // runs.
                        System.out.println("Json parse error");
                        e.printStackTrace();
                    }
                } else {
                    Log.d("devlog", "MyAsyncTask doInBackground: " + "fetch failed");
                }
            } catch (Exception ex) {
            } finally {
                // Disconnecting and closing happen on every path, including failures.
                if (con != null) {
                    con.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                    }
                }
            }
            // Saves the timestamp and any staged keys whether or not the fetch succeeded.
            edit.commit();
        }

        // The result is always null, and onPostExecute ignores it.
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchRemoteConfig(params);
    }

    @Override
    protected void onPostExecute(Void result) {
    }
}
