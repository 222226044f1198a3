/*
 * Runs submitted Runnables on a fixed set of worker threads owned by one lazily built shared
 * instance. execute appends to the shared tasks list and wakes the waiting workers. Each worker
 * waits on that list, takes the head task while holding its lock, and runs the task after
 * releasing it, so a long task ties up only its own thread.
 */
package com.nordezo.HttpThread;

import java.util.LinkedList;
import java.util.List;

public final class ThreadPool {
	
	List tasks = new LinkedList();
	private static int defaultSize = 5;
	private static ThreadPool instance = null;
	static class WorkThread extends Thread{
		final ThreadPool pool;
		private boolean running = true;
		WorkThread(ThreadPool pool){
			this.pool = pool;
		}
		@Override
		public void run() {
			while(running){
				Runnable r = null;
				synchronized (pool.tasks) {
					while(running && pool.tasks.isEmpty()){
							try {
								// Waiting at most 20 ms instead of indefinitely makes each worker
								// recheck the running flag even when no notify arrives.
								pool.tasks.wait(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					}
					if(!pool.tasks.isEmpty()){
						r = (Runnable)pool.tasks.remove(0);
					}
				}
				if(r!=null){
					r.run();
				}
			}
			
			
		}
	}
	
	private ThreadPool(){
		this(defaultSize);
	}
	
	private ThreadPool(int size){
		defaultSize = size;
		threads = new WorkThread[size];
		for(int i=0;i<size;i++){
			threads[i] = new WorkThread(this);
			threads[i].start();
		}
	}
	public static ThreadPool getInstance(){
		return getInstance(defaultSize);
	}
	/**
	 * Only the first call's size takes effect; later calls return the existing pool whatever size
	 * they pass.
	 */
	public static ThreadPool getInstance(int size){
		if(instance==null)instance = new ThreadPool(size);
		return instance;
	}
	
	
	
	private WorkThread[] threads;
	
	
	
	
	public void execute(Runnable r){
		synchronized (tasks) {
			tasks.add(r);
			tasks.notifyAll();
		}
	}
	
}
