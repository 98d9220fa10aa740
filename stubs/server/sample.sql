-- A little sample content for the server's database (README: starting the app).
USE zhongyao;
DELETE FROM zhongyao; DELETE FROM xuewei; DELETE FROM bingzheng; DELETE FROM liliao;
DELETE FROM zhishi; DELETE FROM shipin; DELETE FROM tizhi; DELETE FROM gongfa; DELETE FROM message;
INSERT INTO zhongyao (wenjian, zhongyao, zhengzhuang1, zhengzhuang2, zhengzhuang3) VALUES
    ('renshen', '人参', '气虚', '乏力', NULL), ('gancao', '甘草', '咳嗽', '气虚', '咽痛');
INSERT INTO xuewei (wenjian, xuewei, zhengzhuang1) VALUES ('zusanli', '足三里', '胃痛');
INSERT INTO bingzheng (wenjian, bingzheng, zhiliao1) VALUES ('ganmao', '感冒', '解表');
INSERT INTO liliao (wenjian, liliao, zuoyong, zhuyishixiang) VALUES ('aijiu', '艾灸', '温经', NULL);
INSERT INTO zhishi (wenjian, zhishi) VALUES ('yinyang', '阴阳');
INSERT INTO shipin (wenjian, shipin) VALUES ('taiji', '太极拳');
INSERT INTO tizhi (wenjian, tizhi) VALUES ('qixu', '气虚质');
INSERT INTO gongfa (wenjian, gongfa) VALUES ('baduanjin', '八段锦');
INSERT INTO message (mContent, mFrom, mTo) VALUES ('医生您好，我常感乏力。', 'user@example.com', 'doctor'),
    ('建议多休息，可服人参。', 'doctor', 'user@example.com');
