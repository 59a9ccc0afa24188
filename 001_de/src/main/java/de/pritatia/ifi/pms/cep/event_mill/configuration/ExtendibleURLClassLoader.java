/*
 * Class loader that searches its own URLs plus the class path root holding DriverReaderImpl, and
 * lets its stored parent go first for classes and resources. The superclass parent is set to null,
 * so standard delegation reaches only the bootstrap loader. findClass then asks the stored parent
 * and falls back to the own URLs, except for DriverReaderImpl, which it defines from its own URLs.
 * The constructor loads and instantiates that class into driverReader, so DriverManager calls made
 * through it come from a class of this loader. Resource lookups likewise prefer the parent, and
 * getResources joins both sources with CompoundEnumeration.
 */
package de.pritatia.ifi.pms.cep.event_mill.configuration;

import de.pritatia.ifi.pms.cep.Version;
import de.pritatia.ifi.pms.java.lang.iteration.BufferingIteratorWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ExtendibleURLClassLoader extends URLClassLoader
{
	protected final ClassLoader parent;
	public final DriverReader driverReader;
	/**
	 * Appends the class path root of DriverReaderImpl, as found through parent, to a copy of urls;
	 * for example, two URLs become three. When no root is found, the given array is returned
	 * unchanged.
	 */
	public static URL[] extendURLs(URL[] urls, ClassLoader parent)
	{
		final URL driverReaderURL=ExtendibleURLClassLoader.resourceURL(DriverReaderImpl.class.getName(), parent);
		if(driverReaderURL!=null)
		{
			urls=Arrays.copyOf(urls, urls.length+1);
			urls[urls.length-1]=driverReaderURL;
		}
		return urls;
	}
	// Returns the class path root (directory or jar file) that contains the given class, or null.
	public static URL resourceURL(final String identifier, final ClassLoader classLoader)
	{
		// The depth is the number of dot-separated parts, for example 3 for a.b.C, which is how
		// many parent steps lead from the class file up to the root.
		final int identifierDepth=identifier.split("\\.").length;
		final URL url=classLoader.getResource(identifier.replace('.', '/')+".class");
		if(url!=null)
		{
			final String protocol=url.getProtocol();
			if(protocol.equals("file"))
			{
				File result;
				try
				{
					// Decoding turns escapes such as %20 back into characters, so the File matches
					// the real path on disk.
					result=new File(URLDecoder.decode(url.getFile(), "UTF-8"));
				}
				catch (UnsupportedEncodingException impossible)
				{
					throw new Error(impossible);
				}
				for(int i=identifierDepth;i>0;--i)
					result=result.getParentFile();
				try
				{
					return new File(result.getAbsolutePath()+"/").toURI().toURL();
				}
				catch (MalformedURLException e)
				{
					return null;
				}
			}
			else if(protocol.equals("jar"))
			{
				// For a jar URL the file part looks like file:/x/lib.jar!/a/b/C.class, and the
				// text before '!' is the URL of the jar file itself.
				final String path = url.getFile();
				if(path.startsWith("file:/") & path.contains(".jar!"))
					try
				{
					return new URL(path.substring(0,path.indexOf('!')));
				}
				catch (MalformedURLException e)
				{
					return null;
				}
			}
		}
		// Other protocols, or a class that cannot be found, give null.
		return null;
	}
	static
	{
		if(Version.Java.greaterOrEqual1dot7)registerAsParallelCapable();
	}
	public ExtendibleURLClassLoader(URL[] urls, ClassLoader parent)
	{
		// A null superclass parent keeps URLClassLoader from delegating to the real parent before
		// findClass runs. extendURLs is called inline because super must come first.
		super(extendURLs(urls, parent),null);
		this.parent=parent;
		try
		{
			// Loading by name through this loader, rather than using the class literal, gives an
			// instance whose class is defined here; any failure becomes an Error.
			driverReader=(DriverReader)loadClass(DriverReaderImpl.class.getName()).newInstance();
			assert(driverReader.getClass().getClassLoader()==this);
		}
		catch (Exception e)
		{
			throw new Error(e);
		}
	}

	@Override
	protected Class<?> findClass(String identifier) throws ClassNotFoundException
	{
		// the driver reader must be defined by this loader itself, not by the parent
		if(identifier.equals(DriverReaderImpl.class.getName()))
			return super.findClass(identifier);
		// Other classes come from the parent first; only when the parent fails are this loader's
		// URLs searched.
		if(parent!=null)try
		{
			return parent.loadClass(identifier);
		}
		catch (ClassNotFoundException e)
		{
			//ignore
		}
		return super.findClass(identifier);
	}

	public ExtendibleURLClassLoader(URL[] urls)
	{
		this(urls, ExtendibleURLClassLoader.class.getClassLoader());
	}
	@Override
	public void addURL(URL url)
	{
		super.addURL(url);
	}

	@Override
	public URL getResource(String name)
	{
		URL fromParent=null,fromChild=null;
		if(parent!=null)fromParent=parent.getResource(name);
		if(fromParent==null)fromChild=super.getResource(name);
		return fromParent==null?fromChild:fromParent;
	}

	@Override
	public InputStream getResourceAsStream(String name)
	{
		InputStream fromParent=null,fromChild=null;
		if(parent!=null)fromParent=parent.getResourceAsStream(name);
		if(fromParent==null)fromChild=super.getResourceAsStream(name);
		return fromParent==null?fromChild:fromParent;
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException
	{
		// Parent results are listed before this loader's own.
		if(parent!=null)return new CompoundEnumeration<>(parent.getResources(name), super.getResources(name));
		else return super.getResources(name);
	}
	/**
	 * Runs through several enumerations in turn, yielding all elements of one before moving on to
	 * the next.
	 */
	public static class CompoundEnumeration<E>	implements Enumeration<E>
	{
		BufferingIteratorWrapper<Enumeration<E>> enumerations;
		@SafeVarargs
		public CompoundEnumeration(Enumeration<E>... enumerations)
		{
			this.enumerations=new BufferingIteratorWrapper<Enumeration<E>>(Arrays.asList(enumerations).iterator());
			if(this.enumerations.hasNext())this.enumerations.next();
		}

		@Override
		public boolean hasMoreElements()
		{
			if(enumerations.hasCurrent())
				do
				{
					if(enumerations.current().hasMoreElements())
						return true;
					else if(!enumerations.hasNext())
						break;
					else
						enumerations.next();
				}
			while(true);
			return false;
		}

		@Override
		public E nextElement()
		{
			if(hasMoreElements())
				return enumerations.current().nextElement();
			else
				throw new NoSuchElementException();
		}
	}
}
