/*
 * Shows one invoice, identified by the "ID" extra that InvoiceList_Activity passes, as HTML in a
 * WebView. onCreate sets the WebView up to fit wide pages and allow zoom, then, when a network is
 * active, starts two background POSTs: one fetches the invoice and loads its HTML into the
 * WebView, the other fills the spinner with the user's students. Each task shows its own progress
 * dialog and reports network or parse errors as a toast. The back view just finishes, while the
 * home view opens Navigation_Drawar.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.UserSessionManager;
import util.WebService;

public class Invoice_Activity extends AppCompatActivity {
    UserSessionManager session;
    private LinearLayout backpress,home;
    private Spinner studentSpinner;
    String UserID,StudentId;
    private ArrayList<String> arrayStudentId,arrayStudentName;
    private ProgressDialog pdialog;
    /**
     * ID holds the invoice id from the launching intent and is the only value InvoiceTask sends
     * besides the service name.
     */
    String fileName,fileName1,ID;
    String attachedImageUrl;
    WebView web;
    /**
     * Passed to loadDataWithBaseURL so the invoice string is rendered as UTF-8 HTML.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        backpress = findViewById(R.id.back_view);
        studentSpinner = findViewById(R.id.spinner_sectionhome1);
        home = findViewById(R.id.home_view);
        pdialog = new ProgressDialog(this);
        web = findViewById(R.id.webViewmarksheet);
        web.getSettings().setJavaScriptEnabled(true);
        arrayStudentId = new ArrayList<>();
        arrayStudentName =new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");
        ID=getIntent().getStringExtra("ID");
        // Scale 1 with overview mode and a wide viewport makes the WebView zoom out until the page
        // width fits the screen; the zoom settings below let the user enlarge it again.
        web.setInitialScale(1);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setSupportZoom(true);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without a network neither task runs, so the WebView stays blank and the spinner empty.
        if (info == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            // Both tasks go to AsyncTask's default serial executor and run one after the other;
            // they share no fields, so their order does not change the result.
            new InvoiceTask().execute();
            new StudentListTask().execute();
        }

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only finishes, returning to whichever screen started this one.
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Invoice_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Fetches the user's students and fills the spinner, keeping ids and names at matching
     * indexes; the request and parsing match the list screen's task.
     */
    private class StudentListTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog Dialog = new ProgressDialog(Invoice_Activity.this);
        private String Content;
        private String Error = null;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {

                String urlRoute = WebService.ServerUrl + "/parent/student.php?";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPostRequest = new HttpPost(urlRoute);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "student");
                jsonObject.put("userid",UserID);
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                httpPostRequest.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPostRequest);
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Invoice_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {

                    // The reply is cut at its first "[", e.g. "ok[{...}]" becomes "[{...}]"; a
                    // null reply or one without "[" throws and ends in the catch below.
                    int first = Content.indexOf("[");
                    Content = Content.substring(first);

                    JSONArray jarray = new JSONArray(Content);
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        arrayStudentId.add(object.getString("studentID"));
                        arrayStudentName.add(object.getString("student_name"));

                    }
                    CustomSpinner arrayadapter = new CustomSpinner(Invoice_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(arrayadapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Invoice_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Fetches the invoice named by ID and renders the "invoice" string of each returned entry in
     * the WebView.
     */
    private class InvoiceTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog Dialog = new ProgressDialog(Invoice_Activity.this);
        private String Content;
        private String Error = null;
        String role = null;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try {

                String urlRoute = WebService.ServerUrl + "/parent/invoice.php";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPostRequest = new HttpPost(urlRoute);
                JSONObject jsonObject = new JSONObject();
                // The body looks like {"service":"invoice","invoiceID":"12"}, with the id taken
                // from the intent extra.
                jsonObject.put("service", "invoice");
                jsonObject.put("invoiceID", ID);

                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                httpPostRequest.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPostRequest);
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {
                Toast.makeText(Invoice_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {

                    int first = Content.indexOf("[");
                    Content = Content.substring(first);

                    JSONArray jarray = new JSONArray(Content);
                    // Each entry replaces the WebView's content, so with several entries only the
                    // last stays visible; an empty array leaves the WebView blank.
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);
                        // Throws when the entry carries no status
                        object.getString("status");

                        // Carriage returns, newlines and tabs are removed before loading, e.g.
                        // "<td>\r\n\t5</td>" becomes "<td>5</td>"; a missing "invoice" key throws
                        // and the catch shows its message.
                        String invoice = object.getString("invoice").replace("\r", "").replace("\n", "").replace("\t", "");

                        // The HTML is loaded from the string with empty base and history URLs
                        // rather than fetched from a page address.
                        web.loadDataWithBaseURL("", invoice, mimeType, encoding, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Invoice_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
