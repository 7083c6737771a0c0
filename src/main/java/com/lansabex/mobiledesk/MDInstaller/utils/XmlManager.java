/*
 * Fetches a text document over HTTP and reads two kinds of XML from it with the DOM parser,
 * turning off external entities where the parser supports that. siteInfoParser finds the elements
 * named by a site code and returns their PackageNum attribute. packageInfoParser walks every
 * package element in document order and passes each name and URL to a ParseListener, flagging the
 * last. The methods keep no state between calls.
 */
package com.lansabex.mobiledesk.MDInstaller.utils;

import android.util.Log;
import android.widget.Toast;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlManager {
	public static final String XML_VALUE = "xml_value";
	static final String TAG = XmlManager.class.getName();
	/**
	 * Returns the body with every line ended by '\n', an empty string when the response is not 200
	 * OK, or null if any step throws.
	 */
	public static  String DownloadHtml(String addr) {
	    StringBuilder html = new StringBuilder();
	 
	    try {
	        URL url = new URL(addr);
	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	        if( conn != null ) {
	            // Only the connect step is limited, to 24 seconds.
	            conn.setConnectTimeout(24000);
	            conn.setUseCaches(false);
	            if( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
	                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	                while(true){
	                    String line = br.readLine();
	                    if( line == null ) break;
	                    html.append(line + '\n');
	                }
	                br.close();
	            }
	            conn.disconnect();
	        }
	    } 
	    catch(Exception ex) {
	        ex.printStackTrace();
	        return null;
	    }
	 
	    return html.toString();
	}
	/**
	 * Returns the PackageNum value, or null when no element matches the site code, or an empty
	 * string when the attribute is absent or anything throws, including a null xml.
	 */
	public static String siteInfoParser(String xml, String siteCode) {
		
		Map<String, String> packageInfoMap = new HashMap<String, String>();
	
		try {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// A parser without these features throws ParserConfigurationException, which is
			// ignored so that parsing still goes ahead.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputStream istream = new ByteArrayInputStream(xml.getBytes("utf-8"));
	    Document doc = builder.parse(istream);
	    Element root = doc.getDocumentElement();
	     String tag = siteCode;
	     
	     Log.d(TAG, "siteInfoParser: siteCode = "+siteCode);
	     
	     // getElementsByTagName searches descendants only, so a root element named by the site
	     // code is not matched.
	     NodeList items = root.getElementsByTagName(tag);
	  
	     if(items.getLength() == 0)
	     {
	    	 Log.d(TAG, "siteInfoParser: tag items.getLength() = "+tag +" "+items.getLength());
	    	 return null;
	     }
	     
	     // All matching elements write into one map, so for a repeated attribute the last
	     // element's value wins; an element with no child stores null under "code".
	     for( int i=0; i<items.getLength(); i++ )
	     {		
			Node item = items.item(i);
			 Node text = item.getFirstChild();
			 String code = text != null ? text.getNodeValue() : null;
			  Log.d(TAG, "siteInfoParser: code = "+code);
			 packageInfoMap.put("code",code);
	     
			 NamedNodeMap attrs = item.getAttributes();
			 
			 for (int a = 0; a < attrs.getLength(); a++) 
			 {
				 	Node attr = attrs.item(a);
				 	Log.d(TAG, "siteInfoParser: attr.getNodeName() = "+attr.getNodeName());
					Log.d(TAG, "siteInfoParser: attr.getNodeValue() = "+attr.getNodeValue());
					packageInfoMap.put(attr.getNodeName(),attr.getNodeValue());
			 }
	     }
		 
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
		}
		Set<String> set = packageInfoMap.keySet();
		Object[] hmKeys = set.toArray();
		for (int i = 0; i < hmKeys.length; i++) {
			String key = (String) hmKeys[i];
			String value = packageInfoMap.get(key);
		
			Log.d(TAG, "siteInfoParser: key = "+key);
			Log.d(TAG, "siteInfoParser: value = "+value);
			
		
			// The key is matched ignoring case, and HashMap order is unspecified, so if both
			// "PackageNum" and "packagenum" exist either one may be returned. Example: siteCode
			// "A" with <r><A PackageNum="3"/></r> returns "3".
			if(key.equalsIgnoreCase("PackageNum")){
				return value;
			}
			
		
			
		}
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	/**
	 * Returns null when there are no package elements; otherwise it returns an empty string, even
	 * after an error.
	 */
	public static String packageInfoParser(String xml, ParseListener listener) {
		
		Map<String, String> packageInfoMap = new HashMap<String, String>();
		
		String itemName = "";
		try {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputStream istream = new ByteArrayInputStream(xml.getBytes("utf-8"));
	    Document doc = builder.parse(istream);
	    Element root = doc.getDocumentElement();
	 	    
	     String tag = "package";
	     
	     NodeList items = root.getElementsByTagName(tag);
	     if(items.getLength() == 0)
	     {
	    	 Log.d(TAG, "packageInfoParser: tag items.getLength() = "+tag +" "+items.getLength());
	    	 return null;
	     }
	     
	     for( int i=0; i<items.getLength(); i++ )
	     {
			// Reset for each element, so a package that lacks an attribute reports an empty string
			// rather than the previous package's value.
			String packageName = "";
			String url = "";
			
			Node item = items.item(i);
			 Node text = item.getFirstChild();
			 String code = text != null ? text.getNodeValue() : null;
			 Log.d(TAG, "packageInfoParser: code = "+code);
			 packageInfoMap.put("code",code);
	     
			 NamedNodeMap attrs = item.getAttributes();
			 
			 for (int a = 0; a < attrs.getLength(); a++) 
			 {
				 	Node attr = attrs.item(a);
				 	Log.d(TAG, "packageInfoParser: attr.getNodeName() = "+attr.getNodeName());
					Log.d(TAG, "packageInfoParser: attr.getNodeValue() = "+attr.getNodeValue());
					packageInfoMap.put(attr.getNodeName(),attr.getNodeValue());
					
				
					// PackageName must match case exactly, while the URL attribute is accepted as
					// either Url or url.
					if(attr.getNodeName().equals("PackageName"))
						packageName = attr.getNodeValue();
					
						
					if(attr.getNodeName().equals("Url") || attr.getNodeName().equals("url"))
						url = attr.getNodeValue();
					
				 }
			
			 // With a null listener the document is still parsed but nothing is reported. Example:
			 // for two packages, the second without a URL, the calls are onParsed("p","u",false)
			 // and then onParsed("q","",true).
			 if(listener != null) {
				boolean done = false;
				if(i==items.getLength()-1) {
					done = true;
				}	 
				listener.onParsed(packageName, url, done);
			 }
		}
		
	     
	} catch (Exception e) {
		// Any error is shown to the user as a short toast with the exception message.
		Toast.makeText(MDInstallerApp.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
	}
	return itemName;
	}
	
}
