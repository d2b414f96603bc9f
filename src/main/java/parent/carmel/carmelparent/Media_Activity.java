/*
 * An activity that switches two fragments in one frame from a pair of tab labels and lets the
 * parent pick a student from a spinner filled by the server. onCreate first checks storage
 * permission, then wires the tabs and the back and home views, which both go to Navigation_Drawar.
 * If a network is active, it starts StudentListTask. That task posts the session's userid, parses
 * the returned student array into two parallel lists and sets the spinner adapter. Choosing a
 * spinner item saves that student's id under "StudentID" in the "MY_PREFS_NAME500" preferences.
 */
package parent.carmel.carmelparent;

import Adapter.CustomSpinner;

import Fragment.Gallary_Fragment;
import Fragment.Media_Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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

public class Media_Activity extends AppCompatActivity{

    private LinearLayout backpress, home;
    private TextView mediaTab, galleryTab;
    private  Spinner studentSpinner;
    private UserSessionManager session;
    private String Userid, StudentId, SectionId;
    /**
     * These are parallel lists, so index i of each refers to the same student. onPostExecute
     * appends to both in the same loop pass, and the spinner shows only the names.
     */
    private ArrayList<String> arrayStudentName, arrayStudentId;
    /**
     * This directory under external storage is created only by checkStoragePermission, and only
     * when write permission was already granted.
     */
    File folder = new File(Environment.getExternalStorageDirectory()+"/GalxyItech/");
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 29 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media);
        checkStoragePermission();
        studentSpinner = findViewById(R.id.spinner_sectionhome);
        mediaTab = findViewById(R.id.head3);
        galleryTab = findViewById(R.id.head4);
        // The gallery tab is shown first, so galleryTab gets the darker highlight below.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1, new Gallary_Fragment()).commit();
        backpress = findViewById(R.id.back_view);
        home = findViewById(R.id.home_view);
        // Both lists must exist before StudentListTask runs at the network check below, because
        // onPostExecute appends to them.
        arrayStudentId = new ArrayList<>();
        arrayStudentName = new ArrayList<>();
         session = new UserSessionManager(getApplicationContext());
        // Userid is read here, before the task starts, because doInBackground puts it into the
        // request body.
        Userid = session.getUserDetails().get("userid");
        galleryTab.setBackgroundColor(0xFFBDBDBD);
        mediaTab.setBackgroundColor(Color.WHITE);

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Media_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Media_Activity.this, Navigation_Drawar.class);
                startActivity(intent);
                finish();
            }
        });

        mediaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1, new Media_Fragment()).commit();
                galleryTab.setBackgroundColor(Color.WHITE);
                mediaTab.setBackgroundColor(0xFFBDBDBD);
            }
        });
        galleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_frame1, new Gallary_Fragment()).commit();
                galleryTab.setBackgroundColor(0xFFBDBDBD);
                mediaTab.setBackgroundColor(Color.WHITE);


            }
        });
        // A null active network means no student list is loaded, so the spinner stays empty.
        // StudentID in preferences then keeps whatever value it held before.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork == null)
        {
            Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection",Toast.LENGTH_LONG).show();
        }
        else
        {
            new StudentListTask().execute();
        }
        studentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes arrayStudentId because both lists are filled in the same loop
                // and stay aligned with the spinner's names.
                StudentId = arrayStudentId.get(position);
                // commit writes synchronously, and each selection overwrites the previous
                // StudentID.
                SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME500", MODE_PRIVATE).edit();
                editor.putString("StudentID", StudentId);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and Navigation_Drawar is then started
        // explicitly, so back always lands on that screen.
        super.onBackPressed();
       startActivity(new Intent(Media_Activity.this, Navigation_Drawar.class));
        finish();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread around the network call in
     * doInBackground. This lets onPostExecute touch the spinner and lists directly.
     */
    private class StudentListTask extends AsyncTask<String, Void, Void> {

        private String role = null;
        private String Error = null;
        /**
         * The dialog is built with the activity as context when the task object is constructed, so
         * before execute is called.
         */
        private ProgressDialog Dialog = new ProgressDialog(Media_Activity.this);
        private  String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please Wait..");
            Dialog.show();
        }


        /**
         * The varargs are ignored, because execute is called with no arguments.
         */
        protected Void doInBackground(String... args) {

            try {
                HttpClient Client = new DefaultHttpClient();
                // Create Request to server and get response
                HttpPost httpPost = new HttpPost(WebService.ServerUrl + "/parent/student.php?");
                JSONObject jsonobj = new JSONObject();

                // The body sent is a JSON object such as {"service":"student","userid":"42"}, with
                // userid taken from the session.
                jsonobj.put("service","student");
                jsonobj.put("userid", Userid);
                StringEntity se = new StringEntity(jsonobj.toString());

                httpPost.setEntity(se);

                HttpResponse response = Client.execute(httpPost);

                HttpEntity r_entity = response.getEntity();
                // If the response has no entity, Content stays null. Content.substring in
                // onPostExecute then throws NullPointerException, and the catch there shows it as
                // a toast.
                if (r_entity != null) {
                    Content = EntityUtils.toString(r_entity);
                }
            }  catch (ClientProtocolException e) {
                // Error is set only for transport failures, and a non-null Error makes
                // onPostExecute show it instead of parsing.
                Error = e.getMessage();
            } catch (IOException e) {
                Error = e.getMessage();
            } catch (JSONException e) {
                // A JSON failure leaves Error null and Content unset. The parse in onPostExecute
                // then throws, and its catch shows the error.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Dialog.dismiss();
            if (Error != null) {

                Toast.makeText(Media_Activity.this,
                        "Error : " + Error, Toast.LENGTH_LONG).show();
            } else {

                try {


                    // Cutting at the first "[" drops any text the server prints before the array.
                    // For example, ok[{"studentID":"7","student_name":"Ann"}] becomes
                    // [{"studentID":"7","student_name":"Ann"}]. With no "[", indexOf returns -1,
                    // substring throws, and the catch below reports it.
                    String myJson = Content.substring(Content.indexOf("["));
                    JSONArray jarray = new JSONArray(myJson);

                    // Every element must carry both studentID and student_name. A missing key
                    // makes getString throw, which ends the loop before the adapter is set.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject student = jarray.getJSONObject(i);

                        arrayStudentId.add(student.getString("studentID"));
                        arrayStudentName.add(student.getString("student_name"));

                    }

                    // The adapter receives only names. A spinner position is mapped back to an id
                    // through arrayStudentId in onItemSelected.
                    CustomSpinner adapter = new CustomSpinner(Media_Activity.this, R.layout.spinneritem, arrayStudentName);
                    studentSpinner.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Media_Activity.this, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void checkStoragePermission()
    {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        // Only write permission is tested, but both storage permissions are requested in one
        // prompt. Below API 23 this whole block is skipped, so the folder is not created here.
        if (this.getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        } else {
            Log.d("Home", "Already granted access");
            // The folder is attempted only on the already-granted path. When the prompt is shown,
            // this call returns without creating it.
            if (!folder.exists()) {
                // mkdir creates only the last directory and fails if the parent is missing. mkdirs
                // then creates the parent but not the folder itself.
                folder.mkdir();
                folder.getParentFile().mkdirs();


            }

        }
    }}

}
