/*
 * Downloads an XML ad feed from the given URL and copies the Image, Url and Clickable text of each
 * Adver element into fields. Because each element overwrites the fields, the last Adver element
 * decides what is shown. onPostExecute then picks a display mode. If Image is not "JS", Image is
 * treated as HTML and loaded into the inner web view. If Image is "JS", Url is loaded in the outer
 * web view, and a close image pings Clickable through SendPlayerStatus and reloads. In landscape
 * all banner views are hidden at the end.
 */
package com.quavevia.asynctask;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavevia.bean.Adver;
import com.quavevia.util.Utility;
import com.obvilia.taazatv.Main;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetBanner extends AsyncTask<Void, Void, Void>
{
	private WebView bannerAdInner;
	private Utility utitliy;
	private Context context;
	private WebView bannerAdOuter;
	private RelativeLayout outerBannerContainer;
	private ImageView outerCloseImage;
	private Main.MyClient myClient;
	/**
	 * URL starts as the feed address from the constructor and is replaced by each element's Url
	 * text, so after parsing it holds the ad page to load rather than the feed address.
	 */
	private String image, URL, clickable;
	
	public GetBanner(String url, Context context, WebView banner, Utility utity, WebView bannerAdOuter, RelativeLayout outerBannerContainer, ImageView outerCloseImage, Main.MyClient myClient)
	{
		this.bannerAdInner = banner;
		this.utitliy = utity;
		this.context = context;
		
		this.bannerAdOuter = bannerAdOuter;
		this.outerBannerContainer = outerBannerContainer;
		this.outerCloseImage = outerCloseImage;
		this.myClient=myClient;
		this.URL=url;

	}
	
	@Override
	protected Void doInBackground(Void... params) {

		try{
			// Create URL
			URL url = new URL(URL);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// A parser that rejects this feature throws here; parsing then goes on without the
				// doctype ban.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputStream in = url.openStream();
			Document doc = db.parse(new InputSource(in));
			in.close();
			doc.getDocumentElement().normalize();

			// Get all Adver tags
			NodeList list = doc.getElementsByTagName("Adver");

			Adver adver;
			int xx;
			for(xx = 0; xx <list.getLength(); xx++){
				Node node = list.item(xx);
				Element e = (Element) node;

				boolean exception = false;
				adver = new Adver();

				Exception ex = null;
				// Each tag is read in its own try. A missing tag only prints a stack trace and
				// leaves that field with its previous value, and the next tag is still read.
				try {
					image = getTagValue(e, "Image");
				} catch (Exception e1) {
					ex = e1;
					exception = true;
				}
				if(exception){
					ex.printStackTrace();
					exception = false;
				}

				try {
					URL = getTagValue(e, "Url");
				} catch (Exception e1) {
					ex = e1;
					exception = true;
				}
				if(exception){
					ex.printStackTrace();
					exception = false;
				}

				try {
					clickable =getTagValue(e, "Clickable");
				}
				catch (Exception e1) {
					ex = e1;
					exception = true;
				}
				// The flag is not reset here, but it is redeclared false at the top of the next
				// iteration.
				if(exception){
					ex.printStackTrace();
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try{
		bannerAdInner.setVisibility(View.VISIBLE);
		bannerAdOuter.setVisibility(View.VISIBLE);
		// If the feed failed or had no Image, image is null. The call throws and the outer catch
		// hides both web views. Case is ignored, so "js" also takes the JS branch.
		if(!image.trim().equalsIgnoreCase("JS")){
			// Without a network nothing is loaded, yet both web views stay visible from the lines
			// above.
			if(utitliy.isNetworkAvailable()){
				outerBannerContainer.setVisibility(View.GONE);
				bannerAdInner.setWebViewClient(myClient);
				bannerAdInner.getSettings().setJavaScriptEnabled(true);
				try{
					// A null encoding leaves the choice of character encoding to WebView.
					bannerAdInner.loadData(image, "text/html", null);
				}catch(Exception e){
					bannerAdInner.setVisibility(View.GONE);
				}
			}

		}else{
			if(utitliy.isNetworkAvailable()){
				bannerAdInner.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch unconsumed, so the web view still gets
						// it.
						return false;
					}
				});

				outerBannerContainer.setVisibility(View.VISIBLE);
				bannerAdOuter.setVisibility(View.VISIBLE);
				bannerAdOuter.getSettings().setJavaScriptEnabled(true);
				bannerAdOuter.setWebViewClient(myClient);
				outerCloseImage.setVisibility(View.VISIBLE);
				outerCloseImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// clickable is read when the image is clicked, so it holds the last parsed
						// value.
						if(clickable!=null){
							SendPlayerStatus dvr=new SendPlayerStatus(clickable);
							dvr.execute();
						}
						
						bannerAdOuter.reload();
					}
				});
				try{
					bannerAdOuter.loadUrl(URL);
				}catch(Exception e){
					bannerAdOuter.setVisibility(View.GONE);
				}
			}

		}
		}catch(Exception e){
			bannerAdInner.setVisibility(View.GONE);
			bannerAdOuter.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// This runs after both branches and after the catch, so landscape always ends with every
		// banner view hidden.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			bannerAdInner.setVisibility(View.GONE);
			bannerAdOuter.setVisibility(View.GONE);
			outerBannerContainer.setVisibility(View.GONE);
		}

	}

	public String getTagValue(Element e, String TAG) {
		NodeList list = e.getElementsByTagName(TAG).item(0).getChildNodes();

		Node value = list.item(0);
		return value.getNodeValue();
	}
}
