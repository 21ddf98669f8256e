/*
 * Turns a column store into a wizard model with one step per column that the handler includes, in
 * the store's column order. Each step carries a ProcessColumnsUIComponent and a ColumnsSpec that
 * points at its column. The steps are chained by "next" transitions. The "finish" transition runs
 * mapColumns, which reads the names from every step's component.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.DefaultWizardState;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardState;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateHandler;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateModel;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateTransition;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.util.Reference;
import org.bitbucket.ralbefen.star_schema_commander.core.ColumnStore;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseColumn;

/**
 * The column-mapper wizard: a ProcessColumnsUIComponent step, named by its column, for each column
 * that the handler includes, joined by "next". "finish", active on the last step, hands each
 * step's physical and logical name to the handler; then onFinish runs.
 */
public class ColumnMapper<T extends ColumnStore> implements WizardStateModel {
	/**
	 * Steps in column order; mapColumns walks this list, so mappings reach the handler in the same
	 * order.
	 */
	private final List<DefaultWizardState<Reference<ColumnsSpec<T>>, ProcessColumnsUIComponent<T>>> steps = new ArrayList<>();
	/**
	 * The same steps keyed by id, which is the column name. Names are unique because the store
	 * keys its columns by name, so no step replaces another.
	 */
	private final Map<String, WizardState> states = new LinkedHashMap<>();
	private final Runnable onFinish;

	public ColumnMapper(T store, WizardColumnHandler<T> handler, Runnable onFinish) {
		this.onFinish = onFinish;

		List<DatabaseColumn> columnsToMap = new ArrayList<>();
		for (DatabaseColumn column : store.columns().values()) {
			if (handler.include(store, column)) {
				columnsToMap.add(column);
			}
		}

		// Every spec shares the one columnsToMap list and differs only in its index: for columns
		// A, B and C the specs hold indexes 0, 1 and 2.
		for (int i = 0; i < columnsToMap.size(); i++) {
			DefaultWizardState<Reference<ColumnsSpec<T>>, ProcessColumnsUIComponent<T>> step = new DefaultWizardState<>(columnsToMap.get(i).name(), new ProcessColumnsUIComponent<T>(), new Reference<>(new ColumnsSpec<>(store, columnsToMap, i, handler)));
			steps.add(step);
			states.put(step.id(), step);
		}

		for (int i = 0; i < steps.size(); i++) {
			DefaultWizardState<Reference<ColumnsSpec<T>>, ProcessColumnsUIComponent<T>> step = steps.get(i);
			boolean last = i == steps.size() - 1;

			// For A, B and C this links A to B, B to C, and C to null, where a null to-state ends
			// the wizard.
			step.transitions().add(new WizardStateTransition<>("next", step, last ? null : steps.get(i + 1), null));

			WizardStateTransition<Reference<ColumnsSpec<T>>, ProcessColumnsUIComponent<T>, Object, WizardStateUIComponent<Object>> finish = new WizardStateTransition<>("finish", step, null, (from, to, transition) -> mapColumns());
			// Only the last step's finish starts active; with a single column that step is also
			// the first.
			finish.activate(last);
			step.transitions().add(finish);
		}
	}

	private void mapColumns() {
		for (DefaultWizardState<Reference<ColumnsSpec<T>>, ProcessColumnsUIComponent<T>> step : steps) {
			ColumnsSpec<T> spec = step.model().getReference();
			ProcessColumnsUIComponent<T> component = step.component();
			// Handlers key by logical name, so two steps with the same logical name leave only the
			// later mapping.
			spec.handler().handle(spec.store(), component.getModel(ProcessColumnsUIComponent.MOD_PHYSICAL_NAME), component.getModel(ProcessColumnsUIComponent.MOD_LOGICAL_NAME));
		}
	}

	@Override
	public WizardState initial() {
		// Null when no column was included; importTable checks this before starting a runner.
		return steps.isEmpty() ? null : steps.get(0);
	}

	/**
	 * Runs onFinish once a transition has ended the wizard.
	 */
	@Override
	public WizardStateHandler handler() {
		return new WizardStateHandler() {
			@Override
			public <F, C extends WizardStateUIComponent<F>, S, D extends WizardStateUIComponent<S>> void stateChanged(WizardState<F, C> from, WizardState<S, D> to, WizardStateTransition<F, C, S, D> transition) {
				if (to == null) {
					onFinish.run();
				}
			}
		};
	}

	@Override
	public Map<String, WizardState> states() {
		return states;
	}
}
