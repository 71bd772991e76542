/*
 * Clears the owner's isScrolling flag when run, which lets widget long presses through again.
 */
package store.artfine.launcher.activity;

class ScrollIdleTask implements Runnable {

	final ActivityDraggableWidgets owner;

	ScrollIdleTask(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.isScrolling= false;
	}
}
