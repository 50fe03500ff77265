/*
 * Tests the database, table, partition, view and function commands by running each through
 * CliTestSupport's ok, json and error helpers, which call the same handlers as the real command
 * line. They talk to the StandInServer that the superclass starts. JUnit runs that superclass
 * @BeforeAll before this class's own, so the server is up when the shared catalog c1 and database
 * db1 are created. The server keeps its state for the whole class, so each test creates objects
 * under its own names, and the lists it checks only hold what that test made. commitRows writes
 * real snapshots through Paimon's REST catalog, which gives the snapshot, branch and partition
 * commands data to read.
 */
package com.aliyun.bennett.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.paimon.catalog.Catalog;
import org.apache.paimon.catalog.CatalogContext;
import org.apache.paimon.catalog.CatalogFactory;
import org.apache.paimon.catalog.Identifier;
import org.apache.paimon.data.BinaryString;
import org.apache.paimon.data.GenericRow;
import org.apache.paimon.options.Options;
import org.apache.paimon.shade.jackson2.com.fasterxml.jackson.databind.JsonNode;
import org.apache.paimon.table.Table;
import org.apache.paimon.table.sink.BatchTableCommit;
import org.apache.paimon.table.sink.BatchTableWrite;
import org.apache.paimon.table.sink.BatchWriteBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.server.StandInServer;

/** The database, table, partition, view and function commands against the stand-in server. */
class CatalogApiCommandsTest extends CliTestSupport {
    /**
     * Table schema partitioned by dt with no primary keys. Its fields take ids 0 and 1, so a
     * column added later lands at index 2 of fields. The partition tests depend on tables made
     * from this schema.
     */
    private static final String SCHEMA = "{\"fields\":[{\"id\":0,\"name\":\"id\",\"type\":\"INT\"},"
            + "{\"id\":1,\"name\":\"dt\",\"type\":\"STRING\"}],\"partitionKeys\":[\"dt\"],\"primaryKeys\":[],"
            + "\"options\":{\"metastore.partitioned-table\":\"true\"},\"comment\":\"rows by day\"}";
    /**
     * View body with one INT column and query SELECT 1. The view test reads back the query and
     * then the options it sets.
     */
    private static final String VIEW = "{\"fields\":[{\"id\":0,\"name\":\"one\",\"type\":\"INT\"}],"
            + "\"query\":\"SELECT 1\",\"dialects\":{},\"comment\":\"a view\",\"options\":{}}";
    /**
     * Function body with no name field. Both plus_one and plus_two are created from it, so the
     * name that get returns comes from --full_name.
     */
    private static final String FUNCTION = "{\"inputParams\":[{\"id\":0,\"name\":\"x\",\"type\":\"INT\"}],"
            + "\"returnParams\":[{\"id\":0,\"name\":\"y\",\"type\":\"INT\"}],\"deterministic\":true,"
            + "\"definitions\":{\"spark\":{\"type\":\"lambda\",\"definition\":\"(x) -> x + 1\",\"language\":\"JAVA\"}},"
            + "\"comment\":\"adds one\",\"options\":{}}";

    @BeforeAll
    static void createCatalogAndDatabase() throws Exception {
        // c1 and db1 are shared by every test below. Tests that need something else make their own
        // catalog, database or table.
        ok("catalog", "create", "--catalog", "c1", "--options", "{}");
        ok("database", "create", "--full_name", "c1.db1", "--options", "{}");
    }

    /**
     * Commits rows through Paimon's own catalog, as an engine would: one snapshot per argument, which
     * holds one row per day in it, the days parted by commas.
     */
    private static Table commitRows(String table, String... commits) throws Exception {
        // Copies the same configuration the server was started with into a string map. The casts
        // assume every key and value loaded is a String.
        Map<String, String> conf = new HashMap<>();
        StandInServer.loadConf().forEach((key, value) -> conf.put((String) key, (String) value));
        Options options = new Options(conf);
        // Opens Paimon's REST catalog on warehouse c1 with the dlf token provider, the same
        // catalog the CLI commands address.
        options.set("metastore", "rest");
        options.set("token.provider", "dlf");
        options.set("warehouse", "c1");
        // The catalog is closed when this block ends, but the Table object is still returned so
        // callers such as the branch test can make tags on it.
        try (Catalog catalog = CatalogFactory.createCatalog(CatalogContext.create(options))) {
            Table written = catalog.getTable(Identifier.create("db1", table));
            BatchWriteBuilder builder = written.newBatchWriteBuilder();
            // One argument gives one commit, so one snapshot. For example, commitRows("snapshots",
            // "2024-01-01", "2024-01-02") leaves snapshots 1 and 2.
            for (String days : commits) {
                // A new write and commit for each argument. Reusing one write across commits would
                // merge the days into fewer snapshots.
                try (BatchTableWrite write = builder.newWrite(); BatchTableCommit commit = builder.newCommit()) {
                    // Days split by commas go into the same commit. For example,
                    // "2024-01-01,2024-01-02" writes two rows to two partitions in a single
                    // snapshot.
                    for (String day : days.split(",")) {
                        write.write(GenericRow.of(1, BinaryString.fromString(day)));
                    }
                    // prepareCommit hands over the files written so far, and commit turns them
                    // into the next snapshot.
                    commit.commit(write.prepareCommit());
                }
            }
            return written;
        }
    }

    @Test
    void databaseListIsPaged() throws Exception {
        // A catalog of its own, so the listing holds only a and b and not the databases other
        // tests add to c1.
        ok("catalog", "create", "--catalog", "paged", "--options", "{}");
        ok("database", "create", "--full_name", "paged.a", "--options", "{}");
        ok("database", "create", "--full_name", "paged.b", "--options", "{}");
        // max_results 1 returns one name plus a nextPageToken. Passing that token back returns the
        // next name, which the assertions expect in the order a, b.
        JsonNode first = json("database", "list", "--catalog", "paged", "--max_results", "1");
        assertEquals("[\"a\"]", first.get("elements").toString());
        JsonNode second = json("database", "list", "--catalog", "paged", "--max_results", "1",
                "--page_token", first.get("nextPageToken").asText());
        assertEquals("[\"b\"]", second.get("elements").toString());
    }

    @Test
    void databaseCreateWithOptionsThenGet() throws Exception {
        ok("database", "create", "--full_name", "c1.with_options", "--options", "{\"owner\":\"alice\"}");
        JsonNode database = json("database", "get", "--full_name", "c1.with_options");
        assertEquals("with_options", database.get("name").asText());
        assertEquals("alice", database.at("/options/owner").asText());
    }

    @Test
    void databaseAlterRemovesAndUpdates() throws Exception {
        ok("database", "create", "--full_name", "c1.altered", "--options", "{\"a\":\"1\"}");
        // Removals and updates in one call. a is dropped and b is added, so the options end up as
        // exactly {"b":"2"}.
        ok("database", "alter", "--full_name", "c1.altered", "--removals", "[\"a\"]", "--updates", "{\"b\":\"2\"}");
        assertEquals("{\"b\":\"2\"}", json("database", "get", "--full_name", "c1.altered").get("options").toString());
    }

    @Test
    void databaseDrop() throws Exception {
        ok("database", "create", "--full_name", "c1.dropped", "--options", "{}");
        ok("database", "drop", "--full_name", "c1.dropped");
        // The error for a dropped database must name it.
        assertTrue(error("database", "get", "--full_name", "c1.dropped").contains("dropped"));
    }

    @Test
    void tableCreateGetListDrop() throws Exception {
        ok("table", "create", "--full_name", "c1.db1.created", "--schema", SCHEMA);
        JsonNode table = json("table", "get", "--full_name", "c1.db1.created");
        assertEquals("[\"dt\"]", table.at("/schema/partitionKeys").toString());
        assertEquals("rows by day", table.at("/schema/comment").asText());
        // The list returns plain table names without catalog or database, so it checks for the
        // quoted name.
        assertTrue(json("table", "list", "--catalog", "c1", "--database", "db1").get("elements").toString()
                .contains("\"created\""));
        ok("table", "drop", "--full_name", "c1.db1.created");
        assertFalse(json("table", "list", "--catalog", "c1", "--database", "db1").get("elements").toString()
                .contains("\"created\""));
    }

    @Test
    void tableAlterAppliesTheChanges() throws Exception {
        ok("table", "create", "--full_name", "c1.db1.altered", "--schema", SCHEMA);
        // Each change is an object whose action picks the kind. setOption adds option k, and
        // addColumn appends note after id and dt, at fields index 2.
        ok("table", "alter", "--full_name", "c1.db1.altered", "--changes",
                "[{\"action\":\"setOption\",\"key\":\"k\",\"value\":\"v\"},"
                        + "{\"action\":\"addColumn\",\"fieldNames\":[\"note\"],\"dataType\":\"STRING\"}]");
        JsonNode schema = json("table", "get", "--full_name", "c1.db1.altered").get("schema");
        assertEquals("v", schema.at("/options/k").asText());
        assertEquals("note", schema.at("/fields/2/name").asText());
    }

    @Test
    void tableGetSnapshotThenRollback() throws Exception {
        ok("table", "create", "--full_name", "c1.db1.snapshots", "--schema", SCHEMA);
        // Two commits give snapshots 1 and 2. get_snapshot reports the latest, 2, until the
        // rollback to snapshot 1 makes it report 1.
        commitRows("snapshots", "2024-01-01", "2024-01-02");
        assertEquals(2, json("table", "get_snapshot", "--full_name", "c1.db1.snapshots").at("/snapshot/id").asLong());
        ok("table", "rollback", "--full_name", "c1.db1.snapshots", "--instant", "{\"type\":\"snapshot\",\"snapshotId\":1}");
        assertEquals(1, json("table", "get_snapshot", "--full_name", "c1.db1.snapshots").at("/snapshot/id").asLong());
    }

    @Test
    void tableBranchesCreateListForwardDrop() throws Exception {
        ok("table", "create", "--full_name", "c1.db1.branched", "--schema", SCHEMA);
        // One commit makes snapshot 1, and tag first is placed on it so a branch can start from
        // the tag.
        commitRows("branched", "2024-01-01").createTag("first", 1);
        // A branch made without --from_tag, next to one made from the tag.
        ok("table", "create_branch", "--full_name", "c1.db1.branched", "--branch", "empty");
        ok("table", "create_branch", "--full_name", "c1.db1.branched", "--branch", "tagged", "--from_tag", "first");
        // The expected string also fixes the order of the branches, empty before tagged.
        assertEquals("[\"empty\",\"tagged\"]", json("table", "list_branches", "--full_name", "c1.db1.branched").toString());
        ok("table", "forward_branch", "--full_name", "c1.db1.branched", "--branch", "tagged");
        ok("table", "drop_branch", "--full_name", "c1.db1.branched", "--branch", "empty");
        assertEquals("[\"tagged\"]", json("table", "list_branches", "--full_name", "c1.db1.branched").toString());
    }

    @Test
    void partitionListThenMarkDone() throws Exception {
        ok("table", "create", "--full_name", "c1.db1.partitioned", "--schema", SCHEMA);
        // One commit holding two days, so the table has two partitions.
        commitRows("partitioned", "2024-01-01,2024-01-02");
        // With max_results 1, only one of the two partitions comes back. Which one is not fixed,
        // so the expected map is built from whichever was returned.
        JsonNode first = json("partition", "list", "--catalog", "c1", "--identifier", "db1.partitioned",
                "--max_results", "1").get("elements");
        assertEquals(1, first.size());
        // Marks just the partition listed above, passing its spec object as a one-element JSON
        // array.
        ok("partition", "mark_done", "--catalog", "c1", "--identifier", "db1.partitioned",
                "--partitions", "[" + first.at("/0/spec") + "]");
        Map<String, Boolean> done = new HashMap<>();
        json("partition", "list", "--catalog", "c1", "--identifier", "db1.partitioned").get("elements")
                .forEach(partition -> done.put(partition.at("/spec/dt").asText(), partition.get("done").asBoolean()));
        String marked = first.at("/0/spec/dt").asText();
        // For example, if the first page held 2024-01-01, the map must be {2024-01-01: true,
        // 2024-01-02: false}. The unmarked partition must stay not done.
        assertEquals(Map.of("2024-01-01", marked.equals("2024-01-01"), "2024-01-02", marked.equals("2024-01-02")), done);
    }

    @Test
    void viewCreateGetListAlterDrop() throws Exception {
        ok("view", "create", "--full_name", "c1.db1.v1", "--schema", VIEW);
        assertEquals("SELECT 1", json("view", "get", "--full_name", "c1.db1.v1").at("/schema/query").asText());
        assertEquals("[\"v1\"]", json("view", "list", "--catalog", "c1", "--database", "db1").get("elements").toString());
        ok("view", "alter", "--full_name", "c1.db1.v1", "--changes",
                "[{\"action\":\"setOption\",\"key\":\"k\",\"value\":\"v\"}]");
        assertEquals("v", json("view", "get", "--full_name", "c1.db1.v1").at("/schema/options/k").asText());
        ok("view", "drop", "--full_name", "c1.db1.v1");
        // After the drop, db1 lists no views, because this test made the only one.
        assertEquals("[]", json("view", "list", "--catalog", "c1", "--database", "db1").get("elements").toString());
    }

    @Test
    void functionCreateGetListAlterDrop() throws Exception {
        ok("function", "create", "--full_name", "c1.db1.plus_one", "--function", FUNCTION);
        JsonNode function = json("function", "get", "--full_name", "c1.db1.plus_one");
        assertEquals("plus_one", function.get("name").asText());
        assertEquals("(x) -> x + 1", function.at("/definitions/spark/definition").asText());
        ok("function", "create", "--full_name", "c1.db1.plus_two", "--function", FUNCTION);
        // Two functions listed one per page. The first page is plus_one, and its token leads to
        // plus_two.
        JsonNode first = json("function", "list", "--catalog", "c1", "--database", "db1", "--max_results", "1");
        assertEquals("[\"plus_one\"]", first.get("elements").toString());
        assertEquals("[\"plus_two\"]", json("function", "list", "--catalog", "c1", "--database", "db1",
                "--max_results", "1", "--page_token", first.get("nextPageToken").asText()).get("elements").toString());
        // updateComment changes only the comment. The definition checked above is not touched.
        ok("function", "alter", "--full_name", "c1.db1.plus_one", "--changes",
                "[{\"action\":\"updateComment\",\"comment\":\"increments\"}]");
        assertEquals("increments", json("function", "get", "--full_name", "c1.db1.plus_one").get("comment").asText());
        ok("function", "drop", "--full_name", "c1.db1.plus_one");
        // With plus_one dropped, plus_two is the only function left in db1.
        assertEquals("[\"plus_two\"]", json("function", "list", "--catalog", "c1", "--database", "db1")
                .get("elements").toString());
    }

    @Test
    void fullNameSplitsIntoCatalogAndIdentifier() throws Exception {
        // Only the part before the first dot is the catalog. A database full name keeps the rest
        // whole, so c1.db.dotted names database db.dotted.
        ok("database", "create", "--full_name", "c1.db.dotted", "--options", "{}");
        assertEquals("db.dotted", json("database", "get", "--full_name", "c1.db.dotted").get("name").asText());
        // For a table the next part is the database and the remainder is the table, so
        // c1.db1.no.such looks up table no.such in db1. The error names it.
        assertTrue(error("table", "get", "--full_name", "c1.db1.no.such").contains("no.such"));
        // An unknown catalog is reported by name, whatever the rest of the full name.
        assertTrue(error("database", "get", "--full_name", "nosuch.db1").contains("catalog nosuch not found"));
    }

    @Test
    void missingRequiredOptionsAndUnknownCatalogsAreRejected() {
        // Each check names the first missing required option, with the exact message, for several
        // commands.
        assertEquals("catalog is required and cannot be null or empty", error("database", "list"));
        assertEquals("full_name is required and cannot be null or empty", error("table", "get"));
        assertEquals("database is required and cannot be null or empty", error("table", "list", "--catalog", "c1"));
        assertEquals("schema is required and cannot be null or empty", error("table", "create", "--full_name", "c1.db1.x"));
        assertEquals("instant is required and cannot be null or empty", error("table", "rollback", "--full_name", "c1.db1.x"));
        assertTrue(error("database", "list", "--catalog", "nosuch").contains("catalog nosuch not found"));
    }
}
