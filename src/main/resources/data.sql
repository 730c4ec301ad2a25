-- 初始账户 admin, 密码 admin123 (首次登录后需修改密码)
INSERT INTO user_account (user_name, password, enabled, require_pws_change)
VALUES ('admin', '240be518fabd2724ddb6f04eeb1da5967448d7e831c08c8fa822809f74c720a9', TRUE, TRUE);
