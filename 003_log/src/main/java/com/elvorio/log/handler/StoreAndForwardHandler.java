package com.elvorio.log.handler;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogFilter;
import com.elvorio.log.LogHandler;
import com.elvorio.log.TempLogStore;
import com.elvorio.log.store.MemoryStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * A handler that stores up LogEvent until some trigger is met.
 * When the trigger is met, it then passes the stored LogEvents
 * to the real forward handler.
 * 
 */
public class StoreAndForwardHandler extends LogHandler
{	
	/**
	 * Private so that instances come only from the factories. storeLimit and storeDuration default
	 * to zero, which disables that limit.
	 */
	private StoreAndForwardHandler()
	{
		
	}

	/**
	 * Creates a new storeAndForward handler that stores LogEvents for
	 * a certain period of time before forwarding them to the real LogHandler.
	 * @param storeDuration How long the LogEvents will be held for (in milliseconds)
	 * @return The finished StoreAndForward Handler 
	 */
	public static StoreAndForwardHandler storeFor(long storeDuration){
		StoreAndForwardHandler sf = new StoreAndForwardHandler();
		sf.storeDuration = storeDuration;
		return sf;
	}
	/**
	 * Creates a new storeAndForward handler that stores up to *storeLimit* LogEvents
	 * before forwarding them to the real LogHandler.
	 * @param storeLimit the maximum number of stored events
	 * @return The finished StoreAndForward Handler 
	 */
	public static StoreAndForwardHandler storeUpTo(long storeLimit){
		StoreAndForwardHandler sf = new StoreAndForwardHandler();
		sf.storeLimit = storeLimit;
		return sf;
	}
	
	/**
	 * Creates a new StoreAndForwardHandler that stores LogEvents and
	 * pushes them to the forward handler if either the storeDuration or storeLimit
	 * is reached.
	 * @param storeLimit the maximum number of stored events
	 * @param storeDuration How long the LogEvents will be held for (in milliseconds)
	 * @return The finished StoreAndForward Handler 
	 */
	public static StoreAndForwardHandler storeUpTo(long storeLimit, long storeDuration){
		// Both limits apply, and whichever is reached first triggers a flush. Zero disables either
		// one.
		StoreAndForwardHandler sf = new StoreAndForwardHandler();
		sf.storeDuration = storeDuration;
		sf.storeLimit = storeLimit;
		return sf;
	}
	
	/**
	 * This will be the LogHandler that receives the stored LogEvents.
	 * @param handler The new forward handler
	 */
	public void setForwardHandler(LogHandler handler)
	{
		// flush() calls the forward handler unconditionally, so it must be set before any flush.
		forwardHandler = handler;
	}
	
	/**
	 * Gets the current temporary log store used by the handler.
	 * @return The current TempLogStore
	 */
	public TempLogStore getStore()
	{
		// The store is created lazily. Calling setStore later replaces the default MemoryStore and
		// whatever events it holds.
		if(store == null)
		{
			store = new MemoryStore();
		}
		return store;
	}

	/**
	 * Sets the log store used by this handler.
	 * @param store The temporary log store to use
	 */
	public void setStore(TempLogStore store)
	{
		this.store = store;
	}
	
	/**
	 * Get the store duration.
	 * @return the duration this handler.
	 */
	public long getStoreDuration()
	{
		return storeDuration;
	}
	
	/**
	 * Get the limit-size of the store before the handler flushes itself.
	 * @return the limit-size of the store.
	 */
	public long getStoreLimit()
	{
		return storeLimit;
	}
	/**
	 * Triggers cause the store to flush if the criteria is met.
	 * @param trigger The trigger that will cause a flush.
	 */
	public void addTrigger(LogFilter trigger)
	{
		triggers.add(trigger);
	}
	
	/**
	 * Remove a trigger.
	 * @param trigger The trigger to be removed.
	 */
	public void removeTrigger(LogFilter trigger)
	{
		triggers.remove(trigger);
	}

	/**
	 * Stores the LogEvent and flushes the store if a trigger, the storeDuration
	 * or the storeLimit is met.
	 * @param event the event to handle
	 * @return false if the event could not be stored, otherwise true
	 */
	@Override
	public boolean handle(LogEvent event)
	{
		if(filter(event))
		{
			try
			{
				// The event is stored before the triggers are checked, so the triggering event is
				// itself forwarded in the flush.
				if(!getStore().store(event))
					return false;
				//Check triggers
				if(isTriggered(event))
					flush();
			} catch (IOException ex)
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean handle(Collection<LogEvent> events)
	{
		ArrayList<LogEvent> goodEvents = new ArrayList<>();
		for(LogEvent e : events)
		{
			if(filter(e))
			{
				// Events are batched locally, and the limit counts stored plus batched events. For
				// example, with a limit of 10 and 7 already stored, the third batched event
				// flushes.
				goodEvents.add(e);
				//The events held in this batch count towards the size limit too
				if(isTriggered(e) || storeLimit > 0 && getStore().size() + goodEvents.size() >= storeLimit)
					try
					{
						// The batch is stored before flushing so it is forwarded in order after
						// earlier events. Clearing it afterwards keeps it from being stored twice.
						if(!getStore().store(goodEvents))
							return false;
						flush();
						goodEvents.clear();
					} catch (IOException ex)
					{
						return false;
					}
			}
		}
		//Store the rest if present
		if(!goodEvents.isEmpty())
		{
			// Remaining events stay in the store until a later trigger or flush.
			try
			{
				if(!getStore().store(goodEvents))
					return false;
			} catch (IOException ex)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sends all the stored LogEvents to the forward handler.
	 * <p></p><i>NOTE: if the forward handler returns false, the events are
	 *         passed to the fail handler, if one is set. The store is
	 *         cleared afterwards.</i>
	 */
	@Override
	public void flush()
	{
		try
		{
			// The store is read again for the fail handler because it is not cleared yet. The fail
			// handler's result is ignored.
			if(!forwardHandler.handle(getStore().retrieveAll()))
			{
				if(failHandler != null)
				{
					failHandler.handle(getStore().retrieveAll());
				}
			}
			// As the note above states, the store is cleared even if both handlers fail, so those
			// events are dropped.
			getStore().clear();
			// Restarts the storeDuration window from this flush.
			lastTriggered = new Date().getTime();
		} catch (IOException ex)
		{
		}
	}

	/**
	 * Determines if the passed event is a trigger.
	 * <b>Filter and trigger are not the same thing</b>
	 * @param e The log event the see if it triggers a dump of held objects.
	 * @return TRUE is the event should fire a dump of stored goods.
	 */
	private boolean isTriggered(LogEvent e)
	{
		// Any trigger that accepts the event causes a flush, regardless of time or size.
		for(LogFilter f : triggers)
		{
			if(f.filter(e))
				return true;
		}
		//Check time; a duration of zero means no time limit
		if(storeDuration > 0 && new Date().getTime() - lastTriggered >= storeDuration)
		{
			// Time is only checked when an event arrives. With a duration of 60000, a quiet
			// handler holds events past a minute until the next event.
			return true;
		}
		//Check limit; a limit of zero means no size limit
		if(storeLimit > 0 && getStore().size() >= storeLimit)
		{
			return true;
		}
		return false;
	}
	
	private LogHandler forwardHandler;
	private long storeLimit;
	private long storeDuration;
	private ArrayList<LogFilter> triggers = new ArrayList<>();
	private TempLogStore store;
	/**
	 * Set at construction, so the first duration window counts from creation.
	 */
	private long lastTriggered = new Date().getTime();

}
