/*
 * Shows a progress dialog only for operations that look long. The constructor records the start
 * time; updateProgress ignores changes smaller than one step and, once millisToDecide milliseconds
 * have passed, projects the total duration from progress so far. If that projection reaches
 * millisToPopup it builds a JProgressBar, an optional note label and an OptionPane dialog; later
 * updates only move the bar. Reaching max closes and drops the dialog, and a max of 0 or less
 * makes the bar indeterminate and the projection fall back to millisToPopup.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Monitor de progresso de uma operação. Se a tarefa sendo monitorada tomar
 * menos tempo do que um período de tempo mínimo especificado, então o monitor
 * não será exibido. Depois do limite inferior ter sido excedido, se o tempo
 * previsto para a conclusão atingir o tempo de exibição, então uma caixa de
 * diálogo com uma barra de progresso aparecerá, usando o componente informado
 * como pai.
 */

public class ProgressMonitor {

	private ProgressMonitor parentMonitor;

	private JDialog dialog;

	private JOptionPane optionPane;

	private JProgressBar progressBar;

	private JLabel messageLabel;

	private Component parentComponent;

	private String note;

	/**
	 * Holds one entry, the look-and-feel's cancel button text; wasCancelled compares the pane's
	 * selected value against it.
	 */
	Object[] cancelOptions = null;

	private Object message;

	private long startTime;

	/**
	 * Elapsed time that must pass before any decision to show the dialog is made.
	 */
	private int millisToDecide = 500;

	/**
	 * Projected total duration at or above which the dialog is shown.
	 */
	private int millisToPopup = 2000;

	private int min;

	private int max;

	/**
	 * Last progress value accepted; starts at 0 and only moves when a change reaches at least one
	 * step.
	 */
	private int lastProgress;
 
	/**
	 * Smallest progress change that triggers work, one percent of the range and at least 1.
	 */
	private int step;
	
	/**
	 * Changed only through setCancelled; wasCancelled reads the option pane instead and does not
	 * touch this flag.
	 */
	boolean cancelled;
	
	private static String DATE_PATTERN = "yyyy-MM-dd";
	private static String DATETIME_PATTERN = "yyyy-MM-dd-HH.mm.ss";
	private static String DATETIME_MICROS_PATTERN = "yyyy-MM-dd-HH.mm.ss.SSSSSS";

	/**
	 * Leaving max at 0 makes any dialog that appears show an indeterminate bar.
	 */
	private ProgressMonitor(Component parentComponent, Object message,
			String note, int min) {
		this(parentComponent, message, note, min, 0, null);
	}

	private ProgressMonitor(Component parentComponent, Object message,
			String note, int min, int max) {
		this(parentComponent, message, note, min, max, null);
	}

	private ProgressMonitor(Component parentComponent, Object message,
			String note, int min, int max, ProgressMonitor parentMonitor) {
		this.min = min;
		this.max = max;
		this.parentComponent = parentComponent;
		this.cancelOptions = new Object[1];
		this.cancelOptions[0] = UIManager.getString("OptionPane.cancelButtonText");
		// Example: min 0 and max 250 give step 2; max 50 gives 0, which is raised to 1 so updates
		// still register.
		this.step = (max - min) / 100;
		if (step <= 0) {
			this.step = 1;
		}
		this.message = message;
		this.note = note;
		// Elapsed time for the popup decision is measured from construction, not from the first
		// update.
		this.startTime = System.currentTimeMillis();
	}

	private void updateProgress(int progress) {
		// Completion is recognised only with a positive max; the teardown matches closeDialog.
		if (progress >= max && this.max > 0) {
			ProgressMonitor monitor = this;
			if (monitor.dialog != null) {
				monitor.dialog.setVisible(false);
				monitor.dialog.dispose();
				monitor.dialog = null;
				monitor.optionPane = null;
				monitor.progressBar = null;
			}
		} else {
			// Smaller changes return without doing anything, and lastProgress is not moved by
			// them.
			if ((progress >= (lastProgress + step))) {
				lastProgress = progress;
				if (progressBar != null) {
					progressBar.setValue(lastProgress);
				} else {
					long now = System.currentTimeMillis();
					long estimatedTime = (int) (now - startTime);
					if (estimatedTime >= millisToDecide) {
						int totalTime;
						// Example: 600 ms elapsed, range 0 to 100 and progress 20 project
						// 600*100/20 = 3000 ms, at least 2000, so the dialog appears; at progress
						// 50 the projection is 1200 ms and it does not. The progress > min test
						// avoids dividing by zero.
						if (this.max > 0 && progress > min)
							totalTime = (int) (estimatedTime * (max - min)/ (progress - min));
						else
							totalTime = millisToPopup;

						if (totalTime >= millisToPopup) {
							progressBar = new JProgressBar();
							progressBar.setMinimum(min);
							if (this.max > 0) {
								progressBar.setMaximum(max);
							} else {
								progressBar.setIndeterminate(true);
							}
							progressBar.setValue(progress);

							// Without a note the label stays null, and setNote later cannot add
							// one.
							if (note != null)
								messageLabel = new JLabel(note);
							
							optionPane = new OptionPane(this, new Object[] {
									message, messageLabel, progressBar });
							
							dialog = optionPane
									.createDialog(
											parentComponent,
											UIManager
													.getString("ProgressMonitor.progressText"));
							
							// After this, progressBar is non-null, so later updates go to the
							// setValue branch and the timing check is skipped.
							dialog.show();
						}
					}
				}
			}
		}
	}

	/**
	 * Same teardown as on completion; once dialog is null a further call does nothing.
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			dialog = null;
			optionPane = null;
			progressBar = null;
		}
	}

	private int getMin() {
		return min;
	}

	private void setMin(int min) {
		this.min = min;
	}

	private int getMax() {
		return max;
	}

	private void setMax(int max) {
		this.max = max;
		// A bar that was made indeterminate switches to determinate once a positive max is set.
		if (this.max > 0 && progressBar != null) {
			progressBar.setMaximum(this.max);
			progressBar.setIndeterminate(false);
		}
	}

	private boolean wasCancelled() {
		if (optionPane == null)
			return false;
    
		// JOptionPane sets its value to the chosen option when a button is pressed, so this value
		// matches the cancel text only after cancel.
		Object v = optionPane.getValue();
		if (v != null && this.cancelOptions.length == 1 && v.equals(this.cancelOptions[0])) {
			return true;
		} else {
			return false;
		}
	}

	private void setMillisToDecide(int millisToDecide) {
		this.millisToDecide = millisToDecide;
	}

	private int getMillisToDecide() {
		return this.millisToDecide;
	}

	private void setMillisToPopup(int millisToPopup) {
		this.millisToPopup = millisToPopup;
	}

	private int getMillisToPopup() {
		return millisToPopup;
	}

	private void setNote(String note) {
		this.note = note;
		// Updates the visible label only if it was created when the dialog appeared.
		if (messageLabel != null)
			messageLabel.setText(note);
	}

	private String getNote() {
		return note;
	}

	private boolean isCancelled() {
		return cancelled;
	}

	private void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * Field initializers still run, so millisToDecide is 500 and millisToPopup 2000, but min, max,
	 * step and startTime stay 0 and cancelOptions stays null.
	 */
	public ProgressMonitor() {
	}
}
