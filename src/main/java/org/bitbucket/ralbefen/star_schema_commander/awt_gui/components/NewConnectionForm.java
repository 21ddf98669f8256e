/*
 * A form for a new DatabaseConnection, laid out as label and field pairs in two columns. Choosing
 * a Kind fills Port with that kind's defaultPort. create picks the profile builder matching the
 * kind and passes every field to it, with the H2 URL used only in the default branch.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnectionBuilder;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

/**
 * The New connection form: the kind, the name and what the kind's builder takes. Choosing a kind
 * sets its default port.
 */
public class NewConnectionForm extends JPanel {
    /**
     * Package-private, so other classes in this package can read or fill the fields directly.
     */
    final JComboBox<DatabaseConnection.Kind> kind = new JComboBox<>(DatabaseConnection.Kind.values());
    final JTextField name = new JTextField(20);
    final JTextField server = new JTextField();
    final JTextField port = new JTextField();
    final JTextField database = new JTextField();
    final JTextField h2Url = new JTextField();
    final JTextField userName = new JTextField();
    final JPasswordField password = new JPasswordField();

    public NewConnectionForm() {
        super(new GridLayout(0, 2));

        add("Kind", kind);
        add("Name", name);
        add("Server", server);
        add("Port", port);
        add("Database", database);
        add("H2 URL after jdbc:h2:", h2Url);
        add("User", userName);
        add("Password", password);

        // The listener is added before setSelectedIndex(0). JComboBox fires an action event even
        // when the item is unchanged, so the port starts filled. Every later kind change
        // overwrites whatever port was typed.
        kind.addActionListener(e -> port.setText(String.valueOf(((DatabaseConnection.Kind) kind.getSelectedItem()).defaultPort())));
        kind.setSelectedIndex(0);
    }

    /**
     * Overloads Container.add(String, Component). JComponent is more specific, so every add(label,
     * field) call in this class lands here and not in the named-component variant.
     */
    private void add(String label, JComponent field) {
        add(new JLabel(label));
        add(field);
    }

    /**
     * Goes through the profile's builder for the chosen kind, which refuses a duplicate name.
     */
    public DatabaseConnection create(Profile profile) {
        DatabaseConnectionBuilder<?> builder;

        // Every kind other than the four named cases takes the default branch and gets the H2
        // builder with the URL field.
        switch ((DatabaseConnection.Kind) kind.getSelectedItem()) {
            case sqlServerJTDS:
                builder = profile.newSqlServerJTDSConnection();
                break;
            case sqlServer:
                builder = profile.newSqlServerConnection();
                break;
            case oracle:
                builder = profile.newOracleConnection();
                break;
            case postgreSQL:
                builder = profile.newPostgreSQLConnection();
                break;
            default:
                builder = profile.newH2Connection().url(h2Url.getText());
        }

        // The port must parse as an int after trimming, or NumberFormatException stops creation.
        // Example: " 42 " gives 42, while an empty field throws.
        return builder.name(name.getText()).server(server.getText()).port(Integer.parseInt(port.getText().trim()))
                .database(database.getText()).userName(userName.getText()).password(new String(password.getPassword())).create();
    }
}
