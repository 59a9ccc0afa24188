/*
 * Collects the .jar files lying directly in a lib folder and in the main folder, both resolved
 * through DEFAULTS.resourceFilePath. It builds one shared ExtendibleURLClassLoader over them, with
 * this class's loader as parent, once when the class is initialized.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.java.LoggingObject;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LiberiesLoader extends LoggingObject
{
	public static final Logger logger=LoggerFactory.getLogger(LiberiesLoader.class);
	@Override protected Logger logger() {return logger;}
	/**
	 * These paths are initialized before classLoader below because static fields run in textual
	 * order; moving classLoader above them would pass null paths to new File.
	 */
	public static String libPath=DEFAULTS.resourceFilePath("lib/", LiberiesLoader.class);
	public static String mainPath=DEFAULTS.resourceFilePath("/", LiberiesLoader.class);
	public static URL[] URLs()
	{
		File libaryFolder = new File(libPath);
		File mainFolder = new File(mainPath);
		assert(libaryFolder.isDirectory()|!libaryFolder.exists());
		assert(mainFolder.isDirectory()|!mainFolder.exists());
		class JarFileFilter implements FileFilter
		{
			@Override
			public boolean accept(File pathname)
			{
				if(pathname.isFile()&&pathname.getName().endsWith(".jar"))
					return true;
				else
					return false;
			}
		}
		// listFiles returns null when a folder is missing or cannot be listed, and that null is
		// replaced by an empty array. Subfolders are not searched.
		File[] libFiles1 = libaryFolder.listFiles(new JarFileFilter());
		if(libFiles1==null)libFiles1=new File[0];
		File[] libFiles2 = mainFolder.listFiles(new JarFileFilter());
		if(libFiles2==null)libFiles2=new File[0];
		ArrayList<URL> urls=new ArrayList<URL>(libFiles1.length+libFiles2.length);
		// Lib jars come before main jars, so the class loader searches them first. A file whose
		// URL cannot be built is logged and skipped.
		for(int index=0; index<libFiles1.length; index++)
		{
			try
			{
				urls.add(libFiles1[index].toURI().toURL());
			}
			catch (MalformedURLException e)
			{
				logger.warn("", e);
			}
		}
		for(int index=0; index<libFiles2.length; index++)
		{
			try
			{
				urls.add(libFiles2[index].toURI().toURL());
			}
			catch (MalformedURLException e)
			{
				logger.warn("", e);
			}
		}
		return urls.toArray(new URL[urls.size()]);
	}
	
	public static ExtendibleURLClassLoader classLoader()
	{
		return new ExtendibleURLClassLoader(URLs(), LiberiesLoader.class.getClassLoader());
	}
	public static final ExtendibleURLClassLoader classLoader=classLoader();
	private LiberiesLoader(){}
	public static void main(String[] args)
	{
		System.out.println("hello");
	}

}
