-- Stand-in for the game server's content catalogue (data.s3db, read by Database.load).
-- GameServer runs this script into an SQLite database when it starts.
-- Ids 1-5 are the roots (3 and 4 sit above Plants 13 and Accessories 14); every other id is
-- above 10 and above its parent's id.
CREATE TABLE items (id INTEGER PRIMARY KEY, parent INTEGER, name TEXT, icon TEXT, enable_level INTEGER, expire_date TEXT);
CREATE TABLE property (id INTEGER PRIMARY KEY, name TEXT, value TEXT, parent INTEGER);
CREATE TABLE missiondata (Id TEXT PRIMARY KEY, CategoryID TEXT, ObjLimit INTEGER, LinkID TEXT, ObjID TEXT, Price INTEGER, Task TEXT, UnlockLevel INTEGER, XP INTEGER);

INSERT INTO items (id, parent, name, icon, enable_level) VALUES
(1, 0, 'Backgrounds', '', 0),
(2, 0, 'Creatures', '', 0),
(3, 0, 'Plants', '', 0),
(4, 0, 'Accessories', '', 0),
(5, 0, 'Decorations', '', 0),
(11, 2, 'Amateur:2', 'fish/cat_amateur.png', 0),
(12, 2, 'Professional:3', 'fish/cat_professional.png', 0),
(13, 3, 'Plants', '', 0),
(14, 4, 'Accessories', '', 0),
(20, 2, 'Starter:1', 'fish/cat_starter.png', 0),
(27, 2, 'Dolphins:4', 'fish/cat_dolphins.png', 0),
(30, 1, 'Ocean:1', 'tanks/cat_ocean.png', 0),
(31, 5, 'Ruins:1', 'decorations/cat_ruins.png', 0),
(101, 20, 'Goldfish', 'fish/goldfish.png', 0),
(102, 11, 'Red Angelfish', 'fish/angel_red.png', 0),
(103, 11, 'Blue Angelfish', 'fish/angel_blue.png', 1),
(104, 11, 'Purple Angelfish', 'fish/angel_purple.png', 2),
(105, 12, 'Lionfish', 'fish/lionfish.png', 3),
(106, 27, 'Bottlenose Dolphin', 'fish/dolphin.png', 0),
(124, 14, 'Extra Tank', 'accessories/extratank.png', 0),
(125, 14, 'Food Brick', 'accessories/foodbrick.png', 0),
(126, 14, 'Treasure Chest', 'accessories/chest.png', 2),
(131, 13, 'Seaweed', 'plants/seaweed.png', 0),
(132, 13, 'Red Coral', 'plants/coral.png', 0),
(133, 13, 'Sea Anemone', 'plants/anemone.png', 4),
(151, 31, 'Amphora', 'decorations/amphora.png', 0),
(152, 31, 'Broken Column', 'decorations/column.png', 3),
(153, 31, 'Golden Statue', 'decorations/statue.png', 0),
(222, 30, 'Blue Lagoon', 'tanks/lagoon.png', 0),
(223, 30, 'Coral Reef', 'tanks/reef.png', 1),
(224, 30, 'Deep Trench', 'tanks/trench.png', 5);

-- buyprice > 0 is coins, < 0 is shells; ageningtime is hours[:minutes].
INSERT INTO property (parent, name, value) VALUES
(101, 'buyprice', '20'), (101, 'sellprice', '40'), (101, 'ageningtime', '0:30'),
(101, 'animation', 'fish/goldfish_ani.png'), (101, 'aniframewidth', '64'), (101, 'aniframeheight', '64'), (101, 'aninumframes', '4'), (101, 'aniframesinrow', '4'),
(102, 'buyprice', '60'), (102, 'sellprice', '120'), (102, 'ageningtime', '2'),
(102, 'animation', 'fish/angel_red_ani.png'), (102, 'aniframewidth', '64'), (102, 'aniframeheight', '64'), (102, 'aninumframes', '4'), (102, 'aniframesinrow', '4'),
(102, 'pairId', '103'), (102, 'hybridId', '104'),
(103, 'buyprice', '80'), (103, 'sellprice', '150'), (103, 'ageningtime', '3'),
(103, 'animation', 'fish/angel_blue_ani.png'), (103, 'aniframewidth', '64'), (103, 'aniframeheight', '64'), (103, 'aninumframes', '4'), (103, 'aniframesinrow', '4'),
(103, 'pairId', '102'), (103, 'hybridId', '104'),
(104, 'buyprice', '-10'), (104, 'sellprice', '300'), (104, 'ageningtime', '4:30'),
(104, 'animation', 'fish/angel_purple_ani.png'), (104, 'aniframewidth', '64'), (104, 'aniframeheight', '64'), (104, 'aninumframes', '4'), (104, 'aniframesinrow', '4'),
(104, 'parentIds', '102:103'),
(105, 'buyprice', '-15'), (105, 'sellprice', '500'), (105, 'ageningtime', '6'),
(105, 'animation', 'fish/lionfish_ani.png'), (105, 'aniframewidth', '64'), (105, 'aniframeheight', '64'), (105, 'aninumframes', '4'), (105, 'aniframesinrow', '4'),
(106, 'buyprice', '400'), (106, 'sellprice', '1000'), (106, 'ageningtime', '12'),
(106, 'animation', 'fish/dolphin_ani.png'), (106, 'aniframewidth', '128'), (106, 'aniframeheight', '64'), (106, 'aninumframes', '4'), (106, 'aniframesinrow', '2'),
(106, 'isdolphin', '1'), (106, 'traincoins', '50'), (106, 'trainscore', '20'),
(124, 'buyprice', '300'),
(125, 'buyprice', '15'), (125, 'foodbrick', '1'), (125, 'days_last', '2'),
(125, 'sprite', 'accessories/foodbrick.png'), (125, 'sprite_selected', 'accessories/foodbrick_sel.png'),
(126, 'buyprice', '50'), (126, 'sellprice', '20'), (126, 'numbertohappiness', '3'),
(126, 'sprite', 'accessories/chest.png'), (126, 'sprite_selected', 'accessories/chest_sel.png'),
(131, 'buyprice', '10'), (131, 'sellprice', '5'), (131, 'numbertohappiness', '2'),
(131, 'sprite', 'plants/seaweed.png'), (131, 'sprite_selected', 'plants/seaweed_sel.png'),
(132, 'buyprice', '30'), (132, 'sellprice', '15'), (132, 'numbertohappiness', '5'),
(132, 'sprite', 'plants/coral.png'), (132, 'sprite_selected', 'plants/coral_sel.png'),
(133, 'buyprice', '-5'), (133, 'sellprice', '40'), (133, 'numbertohappiness', '10'),
(133, 'sprite', 'plants/anemone.png'), (133, 'sprite_selected', 'plants/anemone_sel.png'),
(151, 'buyprice', '25'), (151, 'sellprice', '10'), (151, 'numbertohappiness', '3'),
(151, 'sprite', 'decorations/amphora.png'), (151, 'sprite_selected', 'decorations/amphora_sel.png'),
(152, 'buyprice', '-3'), (152, 'sellprice', '30'), (152, 'numbertohappiness', '6'),
(152, 'sprite', 'decorations/column.png'), (152, 'sprite_selected', 'decorations/column_sel.png'),
(153, 'buyprice', '5000'), (153, 'sellprice', '2500'), (153, 'numbertohappiness', '20'),
(153, 'sprite', 'decorations/statue.png'), (153, 'sprite_selected', 'decorations/statue_sel.png'),
(222, 'buyprice', '100'), (222, 'background', 'tanks/lagoon_bg.png'), (222, 'numbertohappiness', '10'),
(223, 'buyprice', '200'), (223, 'background', 'tanks/reef_bg.png'), (223, 'numbertohappiness', '20'),
(224, 'buyprice', '-20'), (224, 'background', 'tanks/trench_bg.png'), (224, 'numbertohappiness', '30');

-- Task gets the limit through %s; Price > 0 is coins, < 0 shells.
INSERT INTO missiondata (Id, CategoryID, ObjLimit, LinkID, ObjID, Price, Task, UnlockLevel, XP) VALUES
('1', 'BuyParticularFishCounter', 2, '', '101', 20, 'Buy %s Goldfish', 0, 5),
('2', 'BuyTotalFishCounter', 5, '1', '', -2, 'Buy %s fish of any kind', 0, 10),
('3', 'SellParticularAdultFishCounter', 1, '', '101', 30, 'Sell %s adult Goldfish', 0, 5),
('4', 'SellTotalFishCounter', 3, '', '', 40, 'Sell %s fish', 1, 10),
('5', 'TrainDolphin', 1, '', '', 50, 'Train a dolphin %s time', 0, 10),
('6', 'TrainMaxLevelDolphinCounter', 1, '5', '', -5, 'Fully train %s dolphin', 2, 50),
('7', 'BuyPlant', 3, '', '131', 15, 'Plant %s Seaweed', 0, 3),
('8', 'BuyDecoration', 1, '', '151', 20, 'Place %s Amphora', 0, 3),
('9', 'BuyFoodbrick', 1, '', '', 10, 'Drop %s food brick', 0, 2);
