package com.lansazo.core.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Read errors inside copyStream are swallowed, so a partial file can be left with no error.
	 * The input stream is not closed here.
	 */
	public static void inputStream2File(InputStream is, File f){
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			copyStream(is,os);
			os.close();
			// Set to null after a successful close so finally does not close it again.
			os=null;
		}catch( FileNotFoundException fileNotFoundException ){
			fileNotFoundException.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(os!=null){
				try{
					os.close();
				}catch(Exception e){}
			}
		}
	}
	
	public static void copyStream( InputStream is, OutputStream os ){
		 try{
			 byte[] b = new byte[1024];
		     int rb = 0;
		     while( (rb=is.read( b, 0, 1024 )) != -1 )
		     	os.write( b, 0, rb );
		}catch( Exception e ){
		}
	}
}
