/*
 * Runs the fact and dimension import wizards headlessly through WizardRunner over the sales
 * profile and checks what they store. spec builds an import specification for one table of the h2
 * connection. The callback passed to each wizard persists the profile when the wizard finishes.
 * The fact test steps through one state per numeric column, renames a measure and reads the result
 * back from disk. The dimension test takes every column as an attribute.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.import_tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardRunner;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper.ColumnMapper;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper.ProcessColumnsUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.QualifiedTable;
import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;
import org.bitbucket.ralbefen.star_schema_commander.core.SalesProfiles;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alee.laf.WebLookAndFeel;

public class ImportTablesWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void installLookAndFeel() throws Exception {
		EventQueue.invokeAndWait(WebLookAndFeel::install);
	}

	private static ImportSpecification spec(Profile profile, String table, String logicalName) throws Exception {
		ImportSpecification spec = new ImportSpecification();
		spec.databaseConnection(profile.connections().get("h2"));
		// Fails early if the table is not among those the wizard lists for the connection.
		assertTrue(ImportTablesWizard.tables(spec.databaseConnection()).contains(new QualifiedTable("PUBLIC", table)));
		// Pairs the physical table with the logical name the imported fact or dimension receives.
		spec.tableMap().put(new QualifiedTable("PUBLIC", table), logicalName);
		return spec;
	}

	private static void persist(Profile profile) {
		try {
			profile.persist();
		} catch (Exception e) {
			// Rethrows persist's checked exception unchecked, so it can be called from the lambdas
			// given to the wizards.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void aFactMapsItsNumericColumnsStepByStep() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		ColumnMapper<Fact> mapper = ImportTablesWizard.importFact(spec(profile, "SALES", "Sales"), profile.defaultReportingArea(), () -> persist(profile));
		WizardRunner runner = new WizardRunner(mapper);
		runner.start(profile);

		// Only the numeric columns AMOUNT and QTY become states; the VARCHAR column REGION does
		// not.
		assertEquals(Arrays.asList("AMOUNT", "QTY"), new ArrayList<>(runner.stateIds()));
		assertTrue(runner.transitionEnabled("next"));
		assertFalse(runner.transitionActive("finish"));
		// finish is not active before the last state, so taking it throws.
		assertThrows(IllegalStateException.class, () -> runner.take("finish"));

		// Renames AMOUNT's measure through its state's component before moving on; QTY keeps its
		// column name.
		mapper.states().get("AMOUNT").component().dispatch(ProcessColumnsUIComponent.MSG_SET_LOGICAL_NAME, "Total Amount");
		runner.take("next");
		// On the last state, next is disabled and finish can be taken.
		assertFalse(runner.transitionEnabled("next"));
		runner.take("finish");

		// Read through a fresh Profile, so the check proves that finish persisted the fact.
		Fact sales = new Profile(profile.getProfileDirectory()).defaultReportingArea().facts().get("Sales");
		assertEquals(Arrays.asList("Total Amount", "QTY"), new ArrayList<>(sales.measures().keySet()));
		assertEquals("AMOUNT", sales.measures().get("Total Amount").column());
	}

	@Test
	public void aDimensionMapsAllItsColumns() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		ReportingArea area = profile.defaultReportingArea();
		WizardRunner runner = new WizardRunner(ImportTablesWizard.importDimension(spec(profile, "REGION", "Region"), area, () -> persist(profile)));
		runner.start(profile);
		runner.take("next");
		runner.take("finish");

		// Read from the same area object, so this checks the in-memory model rather than the
		// persisted files.
		Dimension region = area.dimensions().get("Region");
		assertEquals(Arrays.asList("CODE", "NAME"), new ArrayList<>(region.attributes().keySet()));
	}
}
