-- The tests' rows on the server; Servers.load runs each statement.
DELETE FROM zhongyao; DELETE FROM xuewei; DELETE FROM bingzheng; DELETE FROM liliao;
DELETE FROM zhishi; DELETE FROM shipin; DELETE FROM tizhi; DELETE FROM gongfa; DELETE FROM message;
ALTER TABLE zhongyao AUTO_INCREMENT = 1;
INSERT INTO zhongyao (wenjian, zhongyao, zhengzhuang1, zhengzhuang2, zhengzhuang3) VALUES
    ('renshen', '人参', '气虚', '乏力', NULL), ('gancao', '甘草', '咳嗽', '气虚', '咽痛'),
    ('huangqi', '黄芪', '自汗', '', NULL);
INSERT INTO xuewei (wenjian, xuewei, zhengzhuang1, zhengzhuang6) VALUES ('zusanli', '足三里', '胃痛', NULL),
    ('hegu', '合谷', '头痛', '牙痛');
INSERT INTO bingzheng (wenjian, bingzheng, zhiliao1, zhiliao2) VALUES ('ganmao', '感冒', '解表', NULL),
    ('kesou', '咳嗽', '止咳', '化痰');
INSERT INTO liliao (wenjian, liliao, zuoyong, zhuyishixiang) VALUES ('aijiu', '艾灸', '温经', NULL),
    ('guasha', '刮痧', NULL, '忌空腹');
INSERT INTO zhishi (wenjian, zhishi) VALUES ('yinyang', '阴阳'), ('wuxing', '五行');
INSERT INTO shipin (wenjian, shipin) VALUES ('taiji', '太极拳'), ('wuqinxi', '五禽戏');
INSERT INTO tizhi (wenjian, tizhi) VALUES ('qixu', '气虚质'), ('yangxu', '阳虚质');
INSERT INTO gongfa (wenjian, gongfa) VALUES ('baduanjin', '八段锦'), ('yijinjing', '易筋经');
INSERT INTO message (mContent, mFrom, mTo) VALUES ('医生您好，我常感乏力。', 'user@example.com', 'doctor'),
    ('建议多休息。', 'doctor', 'user@example.com'), ('别人的问题', 'other@example.com', 'doctor'),
    ('给别人的回复', 'doctor', 'other@example.com'), ('还需要吃药吗？', 'user@example.com', 'doctor');
