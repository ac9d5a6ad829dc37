/*
 * Parses the server's XML reply to a user upload off the UI thread and, when the reply names a
 * user, marks that user as registered in MainQuestionaireActivity. Creating an instance
 * immediately runs the inner AsyncTask. Its background step calls readData, which adds one
 * countryData per user element to userDataList and leaves userid and status at the last element's
 * attributes. Its UI-thread step writes currentUserID and sets isRegistered only if the list is
 * non-empty, so a reply without user elements leaves the previous values untouched.
 */
package getxml;

import android.os.AsyncTask;
import android.util.Log;

import it.ads.app.lobolacalculator.MainQuestionaireActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class  GetUserID{

	
	
	/**
	 * Reassigned for each user element, so with ids 3 then 7 it ends as 7.
	 */
	String userid="";
	String status="";
	
    
    List<countryData> userDataList = new ArrayList<countryData>();
    public GetUserID(String xmlData){
    	
    	//read data and display on textview/activity
    	new getData().execute(xmlData);
    }

	   /**
	    * Returns mData as given; the results go into userDataList and the fields. Parser
	    * exceptions are thrown to doInBackground.
	    */
	   public String readData(String mData) throws ParserConfigurationException, SAXException, IOException{
		   
	    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        Document locationDoc = docBuilder.parse (new InputSource(new StringReader(mData)));
	        locationDoc.getDocumentElement().normalize();
	        NodeList location = locationDoc.getElementsByTagName("user");
	        
	        for (int i = 0; i < location.getLength(); i++) {
                Node item = location.item(i);

                if (item.getNodeType() == Node.ELEMENT_NODE) {
                	
                Element itemElement = (Element) item;
                String user_id="";
                try{
                // A missing id attribute yields "" under the DOM standard, not an exception. Only
                // an unexpected failure takes the branch that stores a single space.
                user_id = String.valueOf(itemElement
                        .getAttribute("id"));
                userid = user_id;
                }catch (Exception e) {
                	user_id=" ";
                	userid = user_id;
                }
                

                String status_ = "";
                try{
                	status_ = String.valueOf(itemElement
                        .getAttribute("status"));
                	status = status_;
                }catch (Exception e) {
                	status_=" ";
                	status = status_;
                }

                countryData countryData = new countryData(user_id,status_);
	       		userDataList.add(countryData);
                }
	        }
	    
	        return mData;
	    }
	   
	  
	    /**
	     * Holder pairing one user element's id with its status.
	     */
	    public class countryData{
	    	
	    	public String userID_="";
	    	public String status_="";
	    	
	    	public countryData(){
	    		
	    	}
	    	
	    	countryData(String user_id, String status)
	    	{
	    		userID_= user_id;
	    		status_ = status;
	    	}

			public String getStatus_() {
				return status_;
			}

			public void setStatus_(String status_) {
				this.status_ = status_;
			}

			public String getUserID_() {
				return userID_;
			}

			public void setUserID_(String userID_) {
				this.userID_ = userID_;
			}
	    	
	    }
	    
	    private class getData extends AsyncTask<String, Void, String> {
	    	  
	    	  @Override
	    	  protected String doInBackground(String... params) {
	    	      String word="";
				try {
					// Failures are only printed; word stays "", and onPostExecute then sees an
					// empty list and changes nothing.
					word = readData(params[0]);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return word;
	    	  }

	    	  @Override
	    	  protected void onPostExecute(String result) {
	    	      
	    		  int counter = userDataList.size();
		            Log.i("MY User ID LIST",String.valueOf(counter));
		            
		            // This guard keeps a failed or empty reply from overwriting a user id learned
		            // earlier.
		            if(counter>0){
		            	MainQuestionaireActivity.currentUserID = userid;
		            	MainQuestionaireActivity.isRegistered = true;
		            }
		            // Logs whatever id is current, including one kept from before when nothing was
		            // parsed.
		            Log.i("User ID final from mainq =",MainQuestionaireActivity.currentUserID);
		            
		            
    	      
	    	  }

	    	}
	    
	    
	    
}
