/*
 * Loads the profile, or creates it when the folder does not exist. It hands the profile to UIHub
 * before any component is built, so components can read it from there. Then, on the event thread,
 * it installs the look and feel, builds MainPanel over the profile and shows it in a frame whose
 * title names the folder.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFrame;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.components.MainPanel;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

import com.alee.laf.WebLookAndFeel;

/**
 * Starts the program on the profile folder given as the argument, else on the default one, which
 * is made when absent.
 */
public class StarSchemaCommander
{
	public static void main(String[] args) throws Exception
	{
		File dir = args.length > 0 ? new File(args[0]) : Profile.defaultProfileDir();
		Profile profile = dir.exists() ? new Profile(dir) : Profile.create(dir);

		UIHub.get().profile(profile);

		// invokeAndWait blocks main until the frame is up. A build failure is wrapped unchecked
		// because the lambda is a Runnable, and main receives it inside an
		// InvocationTargetException.
		EventQueue.invokeAndWait(() -> {
			WebLookAndFeel.install();

			MainPanel mainPanel = new MainPanel();
			try
			{
				mainPanel.build(profile);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}

			JFrame frame = new JFrame("Star(schema) Commander - " + dir);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(mainPanel.getComponent());
			frame.pack();
			frame.setVisible(true);
		});
	}
}
