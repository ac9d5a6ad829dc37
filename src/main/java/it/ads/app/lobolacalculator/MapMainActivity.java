/*
 * Displays a Google map with markers for average lobola amounts by region, fetched as XML from two
 * server endpoints. onCreate reads the home coordinates from static fields of
 * MainQuestionaireActivity, opens a progress dialog, requests the state and country rankings and
 * hands both strings to the getData task. That task parses the state XML into countryDataList
 * through readData and the country XML into provinceDataList through readProvinceData. It then
 * draws the country-level markers and sets isData. From then on the camera listener redraws
 * markers on each zoom change: state-level entries at zoom 4 and above, country-level ones below.
 */
package it.ads.app.lobolacalculator;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.adsdk.sdk.banner.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MapMainActivity extends ActionBarActivity implements AdListener {

    MainQuestionaireActivity main = new MainQuestionaireActivity();
    ConnectToApi apiCall = new ConnectToApi();
    /**
     * Starting point for the camera. It stays null when the questionnaire's static latitude or
     * longitude is missing or not numeric, and the camera is then not moved to it.
     */
    LatLng home;
    /******************************** Get Location Start ********************************/
    String api_getlocation = "http://lobola-api.example:90/lobola_calc/locations.php?type=location_ranking&value=state";
    /**
     * The state ranking above is parsed by readData into countryDataList, and this country ranking
     * is parsed by readProvinceData into provinceDataList.
     */
    String get_country = "http://lobola-api.example:90/lobola_calc/locations.php?type=location_ranking&value=country";


    /**
     * Scratch fields that readData overwrites for every location element, so afterwards they hold
     * the values of the last entry parsed.
     */
    String country = "";
    String state = "";
    String lat = "";
    String longi = "";
    String average = "";

    /******************************* Parsing variables *********************************/
    List<countryData> countryDataList = new ArrayList<countryData>();
    List<provinceData> provinceDataList = new ArrayList<provinceData>();
    /**
     * Set only after getData finishes. Until then, camera changes leave the map untouched and
     * zoomLevels is not updated.
     */
    boolean isData = false;

    ProgressDialog ringProgressDialog;
    /**
     * Zoom at which markers were last redrawn. It starts at 3, the zoom onCreate sets, so only a
     * move away from 3 triggers a redraw.
     */
    float zoomLevels = 3;


    int ICON_STANDARD = R.drawable.ic_launcher;
    int ICON_PINK = R.drawable.ic_launcher_pink;
    /**
     * Icon for the next marker. Both marker methods reset it to ICON_STANDARD after each marker,
     * and nothing here assigns it another value, so every marker gets the standard icon.
     */
    int PUT_ICON = ICON_STANDARD;

    /**
     * Empty at first, so the dialog opens with only its heading until the UI-thread runnable
     * replaces the message with a random fact.
     */
    String facto = "";
    /******************************** Ad *************************************/
    private AdView mAdView;
    private AdManager mManager;
    private RelativeLayout layout;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Together with the transparent
        // bar backgrounds below, this lets the map show underneath the action bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_map_main);

        /******************************** Ad server settings *************************************/
        String reqURl  = getString(R.string.adserver_request_url);
        String reqIntID = getString(R.string.adserver_integration_id);
        /******************************** End  Ad *************************************/

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These copies are used only in the log line below. They are reset to empty when the
        // static values are null.
        String lati = "";
        String longitud = "";
        try {
            lati = MainQuestionaireActivity.latitude;
            longitud = MainQuestionaireActivity.longitude;
            // home is set only when both strings parse. A non-numeric value raises
            // NumberFormatException, and a null value makes parseDouble throw
            // NullPointerException; in both cases home stays null.
            home = new LatLng(Double.parseDouble(lati), Double.parseDouble(longitud));

        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            Log.i("Map", "Numberformat");
        } catch (NullPointerException e1) {
            e1.printStackTrace();
            Log.i("Map", "Null pointer");
            lati = "";
            longitud = "";
        }


        Log.i("Coordinates", lati + " " + longitud);


        // Shown with the empty facto, so it first displays only the heading. It is cancelable, so
        // the user can close it before the data arrives.
        ringProgressDialog = ProgressDialog.show(MapMainActivity.this, "This may take a moment...",
                "Some random lobola facts " + "\n\n" + facto, true);
        ringProgressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //Some code may cause an error here, we don't want the app to crash.
                    MapMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String dataState = apiCall.postCall(api_getlocation);
                            String dataWorld = apiCall.postCall(get_country);

                            new getData().execute(dataState, dataWorld);
                            ringProgressDialog.setMessage("Some random lobola facts \n\n"+randomFacts());

                        }
                    });

                    Log.i("Maps Thread", "Trying");

                    Thread.sleep(10);
                } catch (Exception e) {
                    Log.i("Maps", "Failed to retrieve from server");
                }
            }
        }).start();

        // Markers are added to this map by addProvinces and addCountries, which the camera
        // listener and getData's onPostExecute both call.
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                .getMap();


        //animate camera to fly and zoom another Location International Location.
        if (home != null) {
            // Centres the camera on the user's coordinates at zoom 3. Without home, the map keeps
            // its default position.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(home, 3f));
        }


        // Animates to zoom 3 over 2000 ms, which matches the initial zoomLevels, so this animation
        // alone does not trigger a redraw.
        map.animateCamera(CameraUpdateFactory.zoomTo(3f), 2000, null);


        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {

                // Redraws only when the zoom actually changed since the last redraw, not on every
                // pan.
                if (zoomLevels != position.zoom) {
                    if (isData) {
                        // Zoom 4 or more draws the state-level entries held in countryDataList;
                        // lower zooms draw the country-level entries. Example: zooming from 3 to
                        // 5.2 clears the map, draws the states and records 5.2, and going back to
                        // 3.5 draws the countries again.
                        if (position.zoom >= 4) {
                            // Clearing first keeps the two marker sets from being shown together.
                            map.clear();
                            addProvinces();


                            zoomLevels = position.zoom;
                        } else {
                            map.clear();
                            addCountries();
                            zoomLevels = position.zoom;
                        }
                    }

                }
            }
        });

        /******************* Ad integration*********************************/
        layout = (RelativeLayout) findViewById(R.id.adsdkContent);
        // On a freshly created activity mAdView is null, so the else branch builds the banner and
        // attaches this activity as its listener.
        if (mAdView != null) {
            removeBanner();
        } else {
            mAdView = new AdView(this, reqURl, reqIntID, true, true);

            mAdView.setAdListener(this);

            layout.addView(mAdView);

        }



    }


    /**
     * Detaches the banner from the layout and drops the reference, so a later call does nothing.
     */
    private void removeBanner() {
        if (mAdView != null) {
            layout.removeView(mAdView);
            mAdView = null;
        }
    }



    @Override
    public void adClicked() {

    }

    @Override
    public void adClosed(Ad ad, boolean completed) {

    }

    @Override
    public void adLoadSucceeded(Ad ad) {
        System.out.println("FOUND AD");
        if (mManager != null && mManager.isAdLoaded()) {
            mManager.showAd();
        }
    }

    @Override
    public void adShown(Ad ad, boolean succeeded) {

    }

    @Override
    public void noAdFound() {
        System.out.println("NO AD FOUND");
        // Reports to the user that the ad server returned no banner.
        Toast.makeText(MapMainActivity.this, "No ad found!", Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed; the field is null if no banner was
        // created.
        if (mAdView != null) {
            mAdView.release();
        }
    }


    /**
     * Draws one marker per state-level entry in countryDataList. Each marker is titled with the
     * state name and its snippet shows the average and that average in cows.
     */
    public void addProvinces() {

        Log.i("MY LIST", String.valueOf(this.countryDataList.size()));
        for (int i = 0; i < countryDataList.size(); i++) {

            Double latitude = null;
            Double longitude = null;
            int cows = 0;
            try {
                // The cast applies to the parsed value before division, so this is integer
                // division. For example, "37500.9" becomes 37500, divided by 7500 gives 5 cows,
                // and "14999" gives 1.
                cows = (int) Double.parseDouble(countryDataList.get(i).getAvg_()) / 7500;
                latitude = Double.parseDouble(countryDataList.get(i).getLatitude_());
                longitude = Double.parseDouble(countryDataList.get(i).getLongitude_());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A null field ends the whole method, so no markers are drawn for the entries
                // after it.
                return;
            }

            // skip entries whose average or coordinates could not be parsed
            if (latitude != null && longitude != null)

            {


                map.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .title(countryDataList.get(i).getCountry_())
                        .snippet("average is: R"+ (countryDataList.get(i).getAvg_())+"\n\r"+"or " + cows + " cows")
                        .icon(BitmapDescriptorFactory
                                        .fromResource(PUT_ICON))

                );



                // Resets the icon after each marker, so the next marker starts from the standard
                // icon.
                PUT_ICON = ICON_STANDARD;

            }
        }

    }

    /**
     * Draws one marker per country-level entry in provinceDataList, computing cows the same way as
     * addProvinces.
     */
    public void addCountries() {
        Log.i("MY LIST", String.valueOf(this.provinceDataList.size()));
        for (int i = 0; i < provinceDataList.size(); i++) {
            Double latitude;
            Double longitude;
            int cows;
            try {
                cows = (int) Double.parseDouble(provinceDataList.get(i).getAvg_()) / 7500;
                latitude = Double.parseDouble(provinceDataList.get(i).getLatitude_());
                longitude = Double.parseDouble(provinceDataList.get(i).getLongitude_());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // An unparsable average or coordinate skips only this entry. A null value returns
                // and ends the whole loop.
                continue;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }

            if (latitude == null && longitude == null) {

            } else

            {


                map.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .title(provinceDataList.get(i).getCountry_())
                        .snippet("average is: R" + (provinceDataList.get(i).getAvg_()) + "\n\r" + "or " + cows + " cows")
                        .icon(BitmapDescriptorFactory
                                        .fromResource(PUT_ICON))
                );


                // Same reset as in addProvinces.
                PUT_ICON = ICON_STANDARD;
            }
        }
    }

    /**
     * Parses both downloaded XML strings off the UI thread, then draws the first markers on the UI
     * thread.
     */
    private class getData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... xmlString) {
            String word = "";

            try {
                // readProvinceData runs only if readData succeeds, because any exception jumps
                // straight to the catch blocks.
                word = readData(xmlString[0]);
                readProvinceData(xmlString[1]);

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Holds the raw state XML once readData succeeds, even if readProvinceData then fails.
            // It stays empty only when readData throws.
            return word;
        }

        // onPostExecute disPlays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            // An empty result shows the error text. The task still draws whatever country data was
            // parsed, sets isData so zooming can redraw, and closes the dialog.
            if (result.isEmpty() || result == null) {
                ringProgressDialog.setMessage("Whooops something went wrong...\n We are on it so please try again.");

            }

            addCountries();
            isData = true;
            ringProgressDialog.dismiss();



        }
    }

    /**
     * Parses the state XML and appends one countryData to countryDataList per location element. It
     * returns the input unchanged.
     */
    public String readData(String mData) throws ParserConfigurationException, SAXException, IOException {

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // With entity-reference expansion off, entity references are kept as nodes rather than
        // replaced by their text.
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document locationDoc = docBuilder.parse(new InputSource(new StringReader(mData)));
        // Normalizing merges adjacent text nodes. The attribute reads below do not depend on this.
        locationDoc.getDocumentElement().normalize();

        // Finds location elements at any depth, in document order.
        NodeList location = locationDoc.getElementsByTagName("location");

        for (int i = 0; i < location.getLength(); i++) {
            Node item = location.item(i);
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                Element itemElement = (Element) item;

                try {
                    // DOM getAttribute returns an empty string for an absent attribute. A missing
                    // avg or coordinate therefore reaches the marker methods as "", where parsing
                    // fails and the entry is skipped.
                    country = String.valueOf(itemElement.getAttribute("country"));
                } catch (Exception e) {
                    country = " ";
                }
                try {
                    state = String.valueOf(itemElement.getAttribute("state"));
                } catch (Exception e) {
                    state = " ";
                }
                try {
                    average = String.valueOf(itemElement.getAttribute("avg"));
                } catch (Exception e) {
                    average = "No Fucking aveage ";
                    Log.i("Error kopo", e.toString());
                }
                try {
                    lat = String.valueOf(itemElement.getAttribute("lat"));
                } catch (Exception e) {
                    lat = " ";
                }
                try {
                    longi = String.valueOf(itemElement.getAttribute("long"));
                } catch (Exception e) {
                    longi = " ";
                }


                // The state name is passed as the third argument, which countryData stores in
                // state_ and returns from getCountry_. Trimming the average removes surrounding
                // spaces before parseDouble sees it.
                countryData countryData_ = new countryData(longi, lat, state, average.trim());
                countryDataList.add(countryData_);


            }

            System.out.print(state + "\n" + "Has average of: " + average + "\n" + "Coordinates :" + "\n" + "latitude: " + lat + "\n" + "longitude:" + longi + "\n\n");

        }
        return mData;

    }

    /**
     * Parses the country XML and appends one provinceData to provinceDataList per location
     * element. It uses local variables, so the shared fields set by readData are left unchanged.
     */
    public String readProvinceData(String mData) throws ParserConfigurationException, SAXException, IOException {

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document locationDoc = docBuilder.parse(new InputSource(new StringReader(mData)));
        locationDoc.getDocumentElement().normalize();

        NodeList location = locationDoc.getElementsByTagName("location");

        for (int i = 0; i < location.getLength(); i++) {
            Node item = location.item(i);
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                Element itemElement = (Element) item;

                String xcountry = " ";

                try {
                    xcountry = String.valueOf(itemElement.getAttribute("country"));
                } catch (Exception e) {

                }
                String xaverage = " ";
                try {
                    xaverage = String.valueOf(itemElement.getAttribute("avg"));
                } catch (Exception e) {
                    xaverage = "No Fucking aveage ";
                    Log.i("Error kopo", e.toString());
                }
                String xlat = " ";
                try {
                    xlat = String.valueOf(itemElement.getAttribute("lat"));
                } catch (Exception e) {

                }
                String xlongi = " ";
                try {
                    xlongi = String.valueOf(itemElement.getAttribute("long"));
                } catch (Exception e) {

                }


                // The country name goes in as the third argument and is stored in country_;
                // province_ stays empty.
                provinceData provData_ = new provinceData(xlongi, xlat, xcountry, xaverage.trim());
                provinceDataList.add(provData_);


            }

            System.out.print(state + "\n" + "Has average of: " + average + "\n" + "Coordinates :" + "\n" + "latitude: " + lat + "\n" + "longitude:" + longi + "\n\n");

        }
        return mData;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_main, menu);
        // Returning true makes the inflated map_main menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is handled here with no action beyond consuming the click.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private GoogleMap map;



    public void setMarkers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //Some code may cause an error here, we don't want the app to crash.
                    MapMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                    Log.i("Maps Thread", "Trying");

                    Thread.sleep(10000);
                } catch (Exception e) {
                    Log.i("Maps", "Failed to retrieve from server");
                }
            }
        }).start();

    }


    /**
     * A state-level entry holding the parsed strings. Coordinates and average stay text until the
     * marker methods parse them.
     */
    public class countryData {
        public String longitude_ = "";
        public String latitude_ = "";
        public String state_ = "";
        public String avg_ = "";
        public String country_ = "";


        public countryData() {

        }

        /**
         * The third parameter is stored in state_. country_ is not set here and stays empty.
         */
        countryData(String longit, String lat, String country, String avg) {

            this.longitude_ = longit;
            this.latitude_ = lat;
            this.state_ = country;
            this.avg_ = avg;


        }

        public String getLongitude_() {
            return longitude_;
        }

        public void setLongitude_(String longitude_) {
            this.longitude_ = longitude_;
        }

        public String getLatitude_() {
            return latitude_;
        }

        public void setLatitude_(String latitude_) {
            this.latitude_ = latitude_;

        }

        /**
         * Returns and sets state_, not country_, so a marker title shows the state name.
         */
        public String getCountry_() {
            return state_;
        }

        public void setCountry_(String country_) {
            this.state_ = country_;
        }


        public String getAvg_() {
            return avg_;
        }

        public void setAvg_(String avg_) {
            this.avg_ = avg_;
        }


    }

    /**
     * A country-level entry holding the parsed strings. Coordinates and average stay text until
     * addCountries parses them.
     */
    public class provinceData {
        public String longitude_ = "";
        public String latitude_ = "";
        public String province_ = "";
        public String avg_ = "";
        public String country_ = "";


        public provinceData() {

        }

        /**
         * The third parameter is stored in country_, which getCountry_ returns as the marker
         * title.
         */
        provinceData(String longit, String lat, String country, String avg) {

            this.longitude_ = longit;
            this.latitude_ = lat;
            this.country_ = country;
            this.avg_ = avg;


        }

        public String getLongitude_() {
            return longitude_;
        }

        public void setLongitude_(String longitude_) {
            this.longitude_ = longitude_;
        }

        public String getLatitude_() {
            return latitude_;
        }

        public void setLatitude_(String latitude_) {
            this.latitude_ = latitude_;

        }

        /**
         * province_ is set only through setProvince_; the constructor leaves it empty.
         */
        public String getProvince_() {
            return province_;
        }

        public void setProvince_(String province_) {
            this.province_ = province_;
        }

        public String getAvg_() {
            return avg_;
        }

        public void setAvg_(String avg_) {
            this.avg_ = avg_;
        }

        public String getCountry_() {
            return country_;
        }

        public void setCountry_(String country_) {
            this.country_ = country_;
        }

    }

    //pick and return a random fact
    public String randomFacts(){

        // read all the entries in the Facts array and store as
        // a String
        final String[] facts = getResources().getStringArray(R.array.list_random_facts);

        // create a new Random number generator
        Random rand = new Random();

        // generates a random number from 0 to facts length
        // and assign to the 'index' variable.
        int index = rand.nextInt(facts.length);

        // nextInt needs a positive bound, so list_random_facts must contain at least one entry or
        // an IllegalArgumentException is thrown. With 5 facts, index ranges from 0 to 4.
        String printFact;
        printFact = facts[index];

        // Log message for debugging purposes.
        Log.i("Random Fact", printFact);

        return printFact;
    }
}
