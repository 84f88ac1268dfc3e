-- The table DBWriter inserts into; its name is the DBWriter's table setting.
CREATE TABLE log_entries (
    id INT AUTO_INCREMENT PRIMARY KEY,
    log_level VARCHAR(255),
    client_id VARCHAR(255),
    process_name VARCHAR(255),
    log_details TEXT
);
