/*
 * Singleton hub that collects events on an unbounded queue and runs a background engine that sends
 * each event through the global filters and then to every handler. start creates the engine once
 * and starts it; shutdown stops the engine, which first lets the processing threads empty the
 * queue, and then flushes each handler. The engine keeps at least minThreads processing threads,
 * adds one per pass while the queue is longer than queueSizeTrigger, up to maxThreads, and removes
 * one per pass while it is shorter. Configuration, the error-code table and the context registry
 * are static, so they are shared by every caller.
 */
package com.elvorio.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogManager {

	private static LogManager instance;
	private EventEngine engine;
	/**
	 * Synchronized lists; processEvent also locks them while it iterates, so adding or removing
	 * blocks during dispatch.
	 */
	private final List<LogFilter> filters = Collections.synchronizedList(new ArrayList<LogFilter>());
	private final List<LogHandler> handlers = Collections.synchronizedList(new ArrayList<LogHandler>());
	private final List<LogAdapter> adapters = new ArrayList<>();
	private final List<LogReceiver> receivers = new ArrayList<>();
	/**
	 * Unbounded, so offer never refuses an event.
	 */
	private final LinkedBlockingQueue<LogEvent> events = new LinkedBlockingQueue<>();
	private static final HashMap<String, LogContext> contextRegistry = new HashMap<>();
	private static String server;
	private static String applicationName = "EnterpriseLogger";
	private static int minThreads = 1;
	private static int maxThreads = 4;
	private static int queueSizeTrigger = 100;
	private static HashMap<Integer, String> errorCodes = new HashMap<>();

	static {
		// Built-in error texts; LogHandler.setFailHandler uses code 101.
		errorCodes.put(101, "Unable to add LogHandler as fail handler, recursive log handler found.");
		errorCodes.put(102, "EventTypeFilter requires at least one LogEvent type.");
		errorCodes.put(103, "ApplicationFilter requires at least one application name");
	}

	private LogManager() {
	}

	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	public synchronized void start() {
		if (engine == null) {
			engine = new EventEngine();
		}
		// A second start on a running engine returns early inside EventEngine.start.
		engine.start();
	}

	/**
	 * stop returns only after the engine has processed what was queued, so handlers are flushed
	 * after they have received every event.
	 */
	public synchronized void shutdown() {
		if (engine != null) {
			engine.stop();
		}
		for (LogHandler h : handlers) {
			h.flush();
		}
	}

	public String getServer() {
		// Callers see "unknown" when no server is set, but log stamps the raw field, so events
		// carry null until setServer is called.
		return server == null ? "unknown" : server;
	}

	public void setServer(String s) {
		server = s;
	}
	
	public static String getApplicationName() {
		return applicationName;
	}

	public static void setApplicationName(String applicationName) {
		LogManager.applicationName = applicationName;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	/**
	 * The thread limits and the trigger are read by the management loop on each pass, so changes
	 * apply to a running engine.
	 */
	public void setMaxThreads(int m) {
		maxThreads = m;
	}

	public int getMinThreads() {
		return minThreads;
	}

	public void setMinThreads(int m) {
		minThreads = m;
	}

	public int getQueueSizeTrigger() {
		return queueSizeTrigger;
	}

	public void setQueueSizeTrigger(int s) {
		queueSizeTrigger = s;
	}

	public void addFilter(LogFilter filter) {
		synchronized (filters) {
			filters.add(filter);
		}
	}

	public void removeFilter(LogFilter filter) {
		synchronized (filters) {
			filters.remove(filter);
		}
	}

	public void addHandler(LogHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	public void removeHandler(LogHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	public void addReceiver(LogReceiver r) {
		receivers.add(r);
	}

	public void removeReceiver(LogReceiver r) {
		receivers.remove(r);
	}

	public static synchronized LogContext getContext(String application, String component) {

		// Contexts are created lazily under the class lock, and later calls with the same names
		// return the cached instance.
		String contextKey = application + component;

		if (!contextRegistry.containsKey(contextKey)) {
			contextRegistry.put(contextKey, new LogContext(LogManager.getInstance(), application, component));
		}

		return contextRegistry.get(contextKey);
	}

	public static LogContext getContext(String component) {
		return getContext(applicationName, component);
	}

	public static LogContext getDefaultContext() {
		return getContext(applicationName, "DEFAULT");
	}

	/**
	 * Adds LogAdapter that can input LogEvents into the system.
	 */
	public void addAdapter(LogAdapter adapter) {
		adapters.add(adapter);
	}

	public void removeAdapter(LogAdapter adapter) {
		adapters.remove(adapter);
	}

	/**
	 * Only stamps the server and enqueues; filtering and handling happen later on an engine
	 * thread.
	 */
	boolean log(LogEvent event) {
		event.setServer(server);

		return events.offer(event);
	}
	
	public void addErrorCode(int code, String message) {
		errorCodes.put(code, message);
	}
	
	public void setErrorCodes(HashMap<Integer,String> errorCodes) {
		// Merges into the table; codes not in the argument are kept.
		LogManager.errorCodes.putAll(errorCodes);
	}
	
	public String getErrorByCode(int code) {
		
		if(errorCodes.containsKey(code)) {
			return errorCodes.get(code);
		}
		
		return "UKNOWN: Error code not set in Enterprise Logger.";		
	}
	
	public HashMap<Integer,String> getErrorCodes() {
		// Returns the live table, so changes to it affect getErrorByCode.
		return errorCodes;
	}

	private final class EventEngine {

		/**
		 * Volatile so the management thread sees stop's write.
		 */
		private volatile boolean cont = true;
		private Thread managementThread;
		private LogContext log = getContext(applicationName, "Logger/EventEngine");
		private EngineState state = EngineState.STOPPED;

		/**
		 * Clears the flag, then waits in 60 ms steps until the management thread has drained the
		 * queue and exited; interrupts are swallowed, so the wait continues.
		 */
		public synchronized void stop() {
			cont = false;
			while (managementThread != null && managementThread.isAlive()) {
				try {
					Thread.sleep(60);
				} catch (InterruptedException ex) {
				}
			}
			managementThread = null;
		}

		/**
		 * Every state other than STOPPED counts as started, so a start while the engine is
		 * STOPPING returns early.
		 */
		public boolean isStarted() {
			return !getState().equals(EngineState.STOPPED);
		}

		public synchronized EngineState getState() {
			return state;
		}

		public synchronized void start() {

			if (isStarted()) {
				return;
			}

			log.info("Starting Event Engine...");
			cont = true;

			// STARTING marks the engine started before its thread runs; run switches to WORKING.
			state = EngineState.STARTING;
			managementThread = new Thread(new ManagementThread());
			managementThread.start();

			log.info("Event Engine started.");
		}

		private class ManagementThread implements Runnable {

			private final Map<String, ProcessingThread> processingThreads = Collections.synchronizedMap(new HashMap<String, 
					ProcessingThread>());
			private long threadNum;

			public void run() {

				state = EngineState.WORKING;

				while (cont) {
					// Counted once per pass, so a pass changes the pool size by at most one after
					// the initial fill.
					int numProcessingThreads = processingThreads.size();
					if (numProcessingThreads == 0) {
						for (int i = 0; i < minThreads; i++) {
							createProcessingThread();
						}
					}
					// With min 1, max 4 and trigger 100, a queue of 150 with 2 threads adds a
					// third, and a queue of 50 with 3 threads removes one; at exactly 100 neither
					// happens.
					if (events.size() > queueSizeTrigger && numProcessingThreads < maxThreads) {
						createProcessingThread();
					}

					if (events.size() < queueSizeTrigger && numProcessingThreads > minThreads) {
						// Takes the key in the last position of the HashMap key set, which need
						// not be the newest thread.
						String pId = (String) processingThreads.keySet().toArray()[processingThreads.size() - 1];
						killProcessingThread(pId);
					}

					try {
						Thread.sleep(1);
					} catch (InterruptedException ex) {
					}
				}

				log.info("Event Engine shutting down...");
				state = EngineState.STOPPING;

				// Each stop waits for its thread, and threads keep polling while the queue is not
				// empty, so this loop also drains the queue.
				while (!processingThreads.isEmpty()) {
					try {
						killProcessingThread(processingThreads.keySet());
						Thread.sleep(10);
					} catch (InterruptedException ex) {
					}
				}
				LogEvent[] remainingEvents;
				synchronized (events) {
					// the queue does not lock its own monitor: take out only what is copied
					List<LogEvent> drained = new ArrayList<>();
					events.drainTo(drained);
					remainingEvents = drained.toArray(new LogEvent[0]);
				}

				// Events the threads did not take are handled here on the management thread.
				for (LogEvent e : remainingEvents) {
					processEvent(e);
				}

				remainingEvents = null;

				log.info("Event queue processed, Event Engine shut down.");
				state = EngineState.STOPPED;
			}

			/**
			 * The counter only grows, so thread names are never reused.
			 */
			private synchronized void createProcessingThread() {
				threadNum++;
				String threadName = "ProcessingThread-" + threadNum;
				ProcessingThread pt = new ProcessingThread(threadName);
				processingThreads.put(pt.getName(), pt);

				log.info("Started processing thread: " + threadName);
			}

			private void killProcessingThread(Collection<String> pids) {
				Object[] ps = pids.toArray();
				for (Object pid : ps) {
					killProcessingThread(pid.toString());
				}
			}

			/**
			 * Blocks until the thread has exited, then drops it from the map.
			 */
			private void killProcessingThread(String pid) {
				if (processingThreads.containsKey(pid)) {
					log.info("Killing processing thread: " + pid);
					processingThreads.get(pid).stopProcessing();
					processingThreads.remove(pid);
					log.info("Processing thread " + pid + " killed.");
				}
			}

			/**
			 * Any global filter that rejects the event drops it for every handler; otherwise the
			 * handlers receive it one after another in list order.
			 */
			private void processEvent(LogEvent e) {

				boolean process = true;

				synchronized (filters) {
					for (LogFilter f : filters) {
						if (!f.filter(e)) {
							process = false;
							break;
						}
					}
				}

				if (process) {
					synchronized (handlers) {
						for (LogHandler h : handlers) {
							h.handleEvent(e);
						}
					}
				}
			}

			private class ProcessingThread {

				private volatile boolean keepRunning = true;
				private Thread t;

				public ProcessingThread(String name) {
					t = new Thread(new Runnable() {
						public void run() {

							// Keeps running after a stop request until the queue is empty; the 10
							// ms poll timeout lets the loop recheck the flag.
							while (keepRunning || !events.isEmpty()) {

								try {
									LogEvent e = events.poll(10, TimeUnit.MILLISECONDS);
									if (e != null) {
										processEvent(e);
									}
								} catch (InterruptedException ex) {
								}
							}
						}
					});

					t.setName(name);
					t.start();
				}

				public void stopProcessing() {
					// Waits in 10 ms steps for the run loop to exit, which happens only once the
					// queue is empty.
					keepRunning = false;
					while (t.isAlive()) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException ex) {
						}
					}
				}

				public String getName() {
					return t.getName();
				}
			}
		}
	}
}
