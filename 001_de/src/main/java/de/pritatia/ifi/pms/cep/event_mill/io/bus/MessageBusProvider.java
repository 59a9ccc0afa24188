package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentSkipListMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Resolve;

/**
 * Providers are kept unique per identifier in a static weak registry, so a configuration naming
 * one identifier twice shares one provider.
 */
@Root(name = "bus")
public abstract class MessageBusProvider {
	final static ConcurrentSkipListMap<String, WeakReference<MessageBusProvider>> busProviders =
		new ConcurrentSkipListMap<String, WeakReference<MessageBusProvider>>();
	
	@Attribute(name = "iri")
	public final String identifier;
	
	static MessageBusProvider resolveProvider(MessageBusProvider busProvider) {
		// The lookup and the registration run under one lock, so two providers with the same
		// identifier cannot both be registered.
		synchronized (busProviders) {
			WeakReference<MessageBusProvider> busProviderReference = busProviders.get(busProvider.identifier);
			if (busProviderReference == null) {
				registerProvider(busProvider);
				return busProvider;
			} else {
				MessageBusProvider cachedBusProvider = busProviderReference.get();
				//in this case the bus provider was created but collected by the garbage collector
				if (cachedBusProvider == null) {
					registerProvider(busProvider);
					return busProvider;
				} else {
					return cachedBusProvider;
				}
			}
		}
	}
	
	private static void registerProvider(MessageBusProvider busProvider) {
		synchronized (busProviders) {
			busProviders.put(busProvider.identifier, new WeakReference<MessageBusProvider>(busProvider));
		}
	}
	
	/**
	 * Removes a bus provider from the registry
	 * @param identifier The identifier by which the bus provider is registered
	 */
	private static void removeProvider(String identifier) {
		synchronized (busProviders) {
			busProviders.remove(identifier);
		}
	}
	
	/**
	 * Called after deserialization so the object read from the configuration is swapped for the
	 * provider already registered under its identifier.
	 */
	@Resolve
	public MessageBusProvider resolve() {
		MessageBusProvider resolvedProvider = resolveProvider(this);
		// The registered provider may be of another class than the one just read, in which case
		// they cannot be merged.
		if (isCompatible(resolvedProvider)) {
			return resolvedProvider;
		} else {
			throw new IllegalStateException(
					"Incompatible bus provider with same identifier \""
							+ identifier + "\" already registered.");
		}
	}
	
	protected boolean isCompatible(MessageBusProvider provider) {
		return identifier.equals(provider.identifier) && getClass().isInstance(provider);
	}
	
	public MessageBusProvider(@Attribute(name = "iri") String identifier) {
		this.identifier = identifier;
	}
		
	public abstract boolean accepts(String identifier);
	public abstract MessageBus<?> connect(String identifier);
	
	void close() {
		synchronized (busProviders) {
			WeakReference<MessageBusProvider> reference = busProviders.get(identifier);
			if (reference != null) {
				MessageBusProvider registered = reference.get();
				if (registered == null || registered == this) {
					removeProvider(identifier);
				}
			}
		}
	}

	/**
	 * Drops the registry entry once this provider is collected. An entry held by another live
	 * provider under the same identifier is left in place.
	 */
	@Override
	protected void finalize() throws Throwable {
		//Remove this instance from the busProviders
		close();
	}
	
}
