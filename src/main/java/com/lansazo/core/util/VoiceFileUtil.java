package com.lansazo.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音文件转字符串，字符串转录音文件
* */
public class VoiceFileUtil {

		/**
		 * 文件到字符串
		* */
		public static String FileToStr(String fileName){
			File file = new File(fileName);
			FileInputStream fis = null;
			try{
				// The buffer is sized to the whole file, so one read normally takes it all; an empty
				// file reads nothing. Each byte becomes one ISO-8859-1 char, so str2File restores
				// binary audio exactly.
				byte[] buffer = new byte[(int)file.length()];  
				fis = new FileInputStream(file);
				StringBuffer stringBuffer = new StringBuffer();      
				int n = 0;  
				while((n = fis.read(buffer)) > 0) { 
					stringBuffer.append(new String(buffer, 0, n, "ISO-8859-1"));  
				}
				fis.close();
				return stringBuffer.toString();
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}finally{
				try {
					if(fis != null){
						fis.close();
					}
				} catch (Exception e) {}
			}
				return null;
			
		}

	
		/**
		 * 字符串到文件
		* */
		public static String str2File(String fileName,String streamSourse){
			// Bytes come from ISO-8859-1, matching FileToStr. An existing file is overwritten.
			FileOutputStream out = null;
			try {
				byte[] bytes = streamSourse.getBytes("ISO-8859-1");
				File file = new File(fileName);
				out = new FileOutputStream(file);
				out.write(bytes);
				out.close();
				// Returns null on success and on failure alike, so the result cannot signal an
				// error.
				return null ;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				try {
					if(out != null){
						out.close();
					}
				} catch (Exception e) {}
			}
			
			return null;
			
		}
}
