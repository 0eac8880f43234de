package com.lansazo.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * A file that cannot be opened, read into or closed throws, so the caller learns that the copy
	 * failed. The input stream is not closed here.
	 */
	public static void inputStream2File(InputStream is, File f) throws IOException{
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			copyStream(is,os);
			os.close();
			// Set to null after a successful close so finally does not close it again.
			os=null;
		}finally{
			if(os!=null){
				try{
					os.close();
				}catch(Exception e){}
			}
		}
	}
	
	/**
	 * A read or write error throws, so no caller takes a partial copy for a whole one.
	 */
	public static void copyStream( InputStream is, OutputStream os ) throws IOException{
			 byte[] b = new byte[1024];
		     int rb = 0;
		     while( (rb=is.read( b, 0, 1024 )) != -1 )
		     	os.write( b, 0, rb );
	}
}
