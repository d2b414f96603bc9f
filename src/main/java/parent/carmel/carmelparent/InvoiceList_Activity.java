/*
 * Shows a parent's children in a spinner and the invoices of the chosen child in a list. On
 * creation, when a network is active, a background POST fetches the students for the session's
 * user id and fills the spinner. Each spinner selection stores that student's id and starts a
 * second POST for their invoices, which refills the shared invoice list and rebinds the ListView.
 * Tapping a row opens Invoice_Activity with that invoice's id, while the back button, the back
 * view and the home view each start Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Model.InvoiceLsit_Bean;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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

public class InvoiceList_Activity extends AppCompatActivity {
    UserSessionManager session;
    private LinearLayout backpress,home;
    private Spinner studentSpinner;
    /**
     * UserID comes from the stored session in onCreate; StudentId is set by the spinner listener
     * just before InvoiceListTask starts and is read by that task on its background thread.
     */
    String UserID,StudentId;
    /**
     * Parallel lists filled by StudentListTask: index i of the ids matches index i of the names
     * shown in the spinner, so a spinner position maps straight to a student id.
     */
    private ArrayList<String> arrayStudentId,arrayStudentName;
    private ProgressDialog pdialog;
    /**
     * Invoices of the selected student; this same list object is handed to Invoice_Adapter, so
     * clearing or filling it here changes what the ListView shows once the adapter is notified,
     * and row positions index it directly.
     */
    private ArrayList<InvoiceLsit_Bean> arrayList;
    String fileName,fileName1;
    String attachedImageUrl;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    ListView invoicelist;
    /**
     * Null until the first invoice response has been parsed; InvoiceListTask checks it before
     * notifying and replaces it after each successful load.
     */
    Invoice_Adapter Adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicelist);
        backpress = findViewById(R.id.back_view);
        studentSpinner = findViewById(R.id.spinner_sectionhome1);
        home = findViewById(R.id.home_view);
        invoicelist = findViewById(R.id.invoicelist);
        arrayStudentId = new ArrayList<>();
        arrayStudentName =new ArrayList<>();
        arrayList =new ArrayList<>();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // The user id is read before any request starts, because StudentListTask posts it.
        UserID = user.get("userid");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is connected; nothing is fetched then,
        // so the spinner stays empty and no invoices can load until the screen is created again.
        if (info == null) {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new StudentListTask().execute();
        }
        invoicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), Invoice_Activity.class);
                // The adapter is backed by arrayList in the same order, so the clicked position
                // indexes the bean for that row; the invoice id travels as the "ID" extra that
                // Invoice_Activity reads.
                intent.putExtra("ID", arrayList.get(position).getInvoiceId());
                startActivity(intent);
            }
        });
        // Android also reports the spinner's initial selection once StudentListTask sets its
        // adapter, so the first student's invoices load without a tap.
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes arrayStudentId because the spinner adapter was built from
                // arrayStudentName in the same order; for example, position 1 picks the second
                // studentID the server returned.
                StudentId = arrayStudentId.get(position);
                // Connectivity is checked again at selection time, since it may have changed since
                // onCreate.
                ConnectivityManager cm = (ConnectivityManager) InvoiceList_Activity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    new InvoiceListTask().execute();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The back view and the home view do the same thing: open Navigation_Drawar and close this
        // screen.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Besides the default handling done by super, Navigation_Drawar is started so that back
        // lands on that screen.
        super.onBackPressed();
        Intent intent = new Intent(InvoiceList_Activity.this, Navigation_Drawar.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the student list: doInBackground posts a JSON body on a worker thread and keeps the
     * raw reply in Content or a network error message in Error, and onPostExecute, on the UI
     * thread, turns the reply into spinner entries.
     */
    private class StudentListTask extends AsyncTask<String, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on
         * success and on failure alike.
         */
        private final ProgressDialog Dialog = new ProgressDialog(InvoiceList_Activity.this);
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
                // The body is a JSON object such as {"service":"student","userid":"42"}, sent as a
                // plain string entity.
                jsonObject.put("service", "student");
                jsonObject.put("userid",UserID);
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                httpPostRequest.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPostRequest);
                HttpEntity entity = httpResponse.getEntity();
                // Content stays null when the response has no entity; onPostExecute then fails on
                // indexOf and reports it through its catch block.
                if (entity != null) {
                    Content = EntityUtils.toString(entity);
                }

            } catch (ClientProtocolException e) {
                // Transport and protocol failures only record the message here; onPostExecute
                // shows it and skips parsing.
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
                Toast.makeText(InvoiceList_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {

                    // Everything before the first "[" is dropped so only the JSON array is parsed,
                    // e.g. "ok[{...}]" becomes "[{...}]"; with no "[" indexOf gives -1, substring
                    // throws and the catch shows the message.
                    int first = Content.indexOf("[");
                    Content = Content.substring(first);

                    JSONArray jarray = new JSONArray(Content);
                    // Each element needs studentID and student_name; getString throws on a missing
                    // key, which stops the loop before the spinner gets an adapter.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        arrayStudentId.add(object.getString("studentID"));
                        arrayStudentName.add(object.getString("student_name"));

                    }
                    CustomSpinner arrayadapter = new CustomSpinner(InvoiceList_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(arrayadapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(InvoiceList_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binds each InvoiceLsit_Bean to an invoicelistitem row; it stores the reference to the list
     * it is given, so changes to that list appear after notifyDataSetChanged.
     */
    public class Invoice_Adapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<InvoiceLsit_Bean> arrayList;

        public Invoice_Adapter(Context context,
                               ArrayList<InvoiceLsit_Bean> arrayList) {
            mContext = context;
            this.arrayList = arrayList;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return arrayList.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions; no invoice id is exposed through this method.
            return position;
        }

        /**
         * The row is inflated with a null parent, which is what the suppressed lint check flags.
         */
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its six TextViews cached in a ViewHolder stored as the
            // view's tag; a recycled convertView reuses that holder and skips the lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.invoicelistitem, null);

                holder.invoicedate = convertView.findViewById(R.id.st_invoicedate);
                holder.duedate = convertView.findViewById(R.id.st_duedate);
                holder.amount = convertView.findViewById(R.id.st_amount);
                holder.paidamount = convertView.findViewById(R.id.st_paidamount);
                holder.balanceamount = convertView.findViewById(R.id.st_balancceamount);
                holder.invoiceid = convertView.findViewById(R.id.st_invoiceid);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All six fields are set on every call, so a recycled row never keeps text from the
            // invoice it showed before.
            holder.invoicedate.setText(arrayList.get(position).getInvoice_date());
            holder.duedate.setText(arrayList.get(position).getDue_date());
            holder.amount.setText(arrayList.get(position).getAmount());
            holder.paidamount.setText(arrayList.get(position).getPaidamount());
            holder.balanceamount.setText(arrayList.get(position).getBalanceamount());
            holder.invoiceid.setText(arrayList.get(position).getInvoiceId());



            return convertView;
        }

        public class ViewHolder {
            TextView invoicedate,duedate,amount,paidamount,balanceamount,invoiceid;

        }
    }
    /**
     * Loads the invoices of the student in StudentId; a new task is started for every spinner
     * selection.
     */
    private class InvoiceListTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog Dialog = new ProgressDialog(InvoiceList_Activity.this);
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
                // The body looks like {"service":"invoice_list","studentID":"7"}, using the id
                // current when the worker thread builds it.
                jsonObject.put("service", "invoice_list");
                jsonObject.put("studentID", StudentId);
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
            // Old rows are removed and the current adapter notified before parsing, so an error
            // leaves an empty list instead of the previous student's invoices.
            arrayList.clear();
            if (Adapter != null) Adapter.notifyDataSetChanged();
            if (Error != null) {
                Toast.makeText(InvoiceList_Activity.this, "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {

                    int first = Content.indexOf("[");
                    Content = Content.substring(first);

                    JSONArray jarray = new JSONArray(Content);
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject object = jarray.getJSONObject(i);
                        // Only entries whose status equals "true" in any letter case become rows:
                        // {"status":"TRUE",...} is kept, {"status":"false",...} is skipped.
                        if (object.getString("status").equalsIgnoreCase("true")) {

                            String invoiceID = object.getString("invoiceId");
                            String invoicedate = object.getString("invoice_date");
                            String duedate = object.getString("due_date");
                            String amount = object.getString("amount");

                            String balanceamount = object.getString("balanceamount");
                            String paidamount = object.getString("paidamount");


                            InvoiceLsit_Bean details_bean = new InvoiceLsit_Bean();
                            details_bean.setInvoiceId(invoiceID);
                            details_bean.setInvoice_date(invoicedate);
                            details_bean.setDue_date(duedate);
                            details_bean.setAmount(amount);
                            details_bean.setBalanceamount(balanceamount);
                            details_bean.setPaidamount(paidamount);
                            arrayList.add(details_bean);


                        }
                    }
                    // A fresh adapter over the same arrayList is set after every successful parse,
                    // even when no entry passed the status check and the list is empty.
                    Adapter = new Invoice_Adapter(
                            InvoiceList_Activity.this, arrayList);
                    invoicelist.setAdapter(Adapter);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(InvoiceList_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
