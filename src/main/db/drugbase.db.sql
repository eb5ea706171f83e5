-- The sample drug database shipped as assets/<db_name> (made by build/AndroidResources.java with sqlite3).
-- Made-up data only: no name, code or price here is real.
CREATE TABLE g (gid INTEGER PRIMARY KEY, name TEXT, inn TEXT, atc TEXT, company TEXT);
CREATE TABLE v (vid INTEGER PRIMARY KEY, gid INTEGER, name TEXT, dose TEXT, box TEXT, kind TEXT, company TEXT,
    prices TEXT, iid INTEGER, pid INTEGER, rid INTEGER, warns TEXT, leaflet TEXT);
CREATE TABLE g_search (gid INTEGER PRIMARY KEY, ix INTEGER, availibility INTEGER, refund INTEGER, recipe INTEGER, preg INTEGER);
CREATE TABLE r (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE i (id INTEGER PRIMARY KEY, descr TEXT);
CREATE TABLE xp (id INTEGER PRIMARY KEY, name TEXT, descr TEXT);
CREATE TABLE a (code TEXT, descr TEXT);
CREATE TABLE vd (vid INTEGER PRIMARY KEY, dosage_short TEXT, dosage_long TEXT);
CREATE TABLE w (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE vm (vid INTEGER, mid INTEGER);
CREATE TABLE m (id INTEGER PRIMARY KEY, name TEXT, name_pl TEXT, name_latin TEXT, synonym TEXT);
CREATE TABLE x (id INTEGER PRIMARY KEY, descr TEXT);
CREATE TABLE d (id INTEGER PRIMARY KEY, name TEXT, descr TEXT);
CREATE TABLE xs (id INTEGER PRIMARY KEY, name TEXT, descr TEXT);
CREATE TABLE z (gid, caption, value, ix);
CREATE INDEX z_gid_ix_ix ON z(gid, ix);
CREATE TABLE mobile_examination (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE mobile_examination_descr (examination_id INTEGER, descr TEXT, ix INTEGER);
-- read by com.weldanor.utils.db.embeded.DB and DataBase
CREATE TABLE info (name TEXT PRIMARY KEY, value TEXT);
CREATE TABLE special (gid INTEGER PRIMARY KEY);
CREATE TABLE ean (code TEXT PRIMARY KEY, vid INTEGER);
CREATE TABLE adverts (id INTEGER PRIMARY KEY, gid INTEGER, ourl TEXT, big INTEGER, image BLOB);

INSERT INTO info VALUES ('version', '1735689600'), ('refund_date', '01.01.2025'),
    ('extra_text', 'Dane przykładowe, wymyślone na potrzeby aplikacji.'),
    ('alert_type', 'DOCTOR_PATIENT'), ('advert_type', 'DB');

INSERT INTO g VALUES
    (1, 'Apsanol', 'exampamol', 'X01AA01', 'Przykładowa Farmacja Sp. z o.o.'),
    (2, 'Bolinex', 'fikcynat sodu', 'X02BB01', 'Wymyślone Laboratoria S.A.'),
    (3, 'Cardiozen Duo', 'wymyślopril + testazyd', 'X03CC01 + X03DD02', 'Zmyślony Pharm Sp. z o.o.'),
    (4, 'Dolorex', 'exampamol', 'X01AA01', 'Przykładowa Farmacja Sp. z o.o.'),
    (5, 'Dolorex', 'exampamol', 'X01AA01', 'Przykładowa Farmacja Sp. z o.o.'),
    (6, 'Fikcylina', 'fikcylina', 'X04EE01', 'Wymyślone Laboratoria S.A.'),
    (7, 'Gripomax', 'przykładamina', 'X05FF01', 'Zmyślony Pharm Sp. z o.o.'),
    (8, 'Hepanol', 'zmyślon', 'X06GG01', 'Testowe Zakłady Farmaceutyczne'),
    (9, 'Immunozyl', 'testumab', 'X07HH01', 'Testowe Zakłady Farmaceutyczne'),
    (10, 'Kalmeron', 'spokojnina', 'X08JJ01', 'Przykładowa Farmacja Sp. z o.o.'),
    (11, 'Lipostat', 'tłuszczostatyna', 'X09KK01', 'Wymyślone Laboratoria S.A.'),
    (12, '5-Nitrofikcyna', 'nitrofikcyna', 'X10LL01', 'Zmyślony Pharm Sp. z o.o.');

INSERT INTO g_search VALUES (1, 1, 1, 1, 0, 0), (2, 2, 1, 1, 1, 0), (3, 3, 1, 1, 1, 0), (4, 4, 1, 0, 0, 0),
    (5, 5, 1, 0, 0, 0), (6, 6, 1, 1, 1, 1), (7, 7, 0, 0, 0, 0), (8, 8, 1, 0, 1, 0), (9, 9, 1, 1, 1, 0),
    (10, 10, 1, 0, 1, 0), (11, 11, 1, 1, 1, 0), (12, 12, 0, 0, 1, 0);

-- prices: groups of four "xs id|value|d id|x id", -1 = none
INSERT INTO v VALUES
    (101, 1, 'Apsanol', '500 mg', '10 tabl.', 'tabletki', 'Przykładowa Farmacja Sp. z o.o.', '-1|12.50|-1|-1|1|6.25|3|-1|3|3.20|3|-1', 1, 2, 1, '2000001', 'ulotki\apsanol-500.pdf'),
    (102, 1, 'Apsanol', '500 mg', '20 tabl.', 'tabletki', 'Przykładowa Farmacja Sp. z o.o.', '-1|22.00|-1|-1|1|11.00|3|-1', 1, 2, 1, '3101,2000001', NULL),
    (103, 1, 'Apsanol', '250 mg', '10 czopków', 'czopki', 'Przykładowa Farmacja Sp. z o.o.', '-1|9.99|-1|-1', 1, NULL, 2, '2000002', NULL),
    (201, 2, 'Bolinex', '100 mg', '30 kaps.', 'kapsułki', 'Wymyślone Laboratoria S.A.', '-1|30.00|-1|-1|2|9.00|-1|1', 2, 2, 1, '3102,2000001', 'ulotki/bolinex-100.pdf'),
    (202, 2, 'Bolinex', '200 mg', '30 kaps.', 'kapsułki', 'Wymyślone Laboratoria S.A.', '-1|45.00|-1|-1|2|13.50|-1|-1', 2, 2, 1, '2000001', NULL),
    (301, 3, 'Cardiozen Duo', '5 mg + 12,5 mg', '28 tabl.', 'tabletki powlekane', 'Zmyślony Pharm Sp. z o.o.', '-1|40.00|-1|-1|3|3.20|3|-1|6|0|3|-1', 3, 2, 1, '2000001', NULL),
    (302, 3, 'Cardiozen Duo', '10 mg + 25 mg', '28 tabl.', 'tabletki powlekane', 'Zmyślony Pharm Sp. z o.o.', '-1|60.00|-1|-1|3|3.20|3|-1', 3, 2, 1, '2000002', NULL),
    (401, 4, 'Dolorex', '500 mg', '12 tabl.', 'tabletki', 'Przykładowa Farmacja Sp. z o.o.', '-1|8.00|-1|-1', 1, NULL, 1, '2000001', NULL),
    (501, 5, 'Dolorex', '24 mg/ml', '100 ml', 'syrop', 'Przykładowa Farmacja Sp. z o.o.', '-1|14.00|-1|-1', 1, NULL, 1, '2000001', NULL),
    (601, 6, 'Fikcylina', '1 g', '16 tabl.', 'tabletki powlekane', 'Wymyślone Laboratoria S.A.', '-1|25.00|-1|-1|4|0|-1|-1|5|0|-1|-1', 4, 2, 1, '2000001', NULL),
    (602, 6, 'Fikcylina', '2%', '15 g', 'maść', 'Wymyślone Laboratoria S.A.', '-1|35.00|-1|-1|5|0|-1|2', 4, 2, 5, '3101,2000001', NULL),
    (701, 7, 'Gripomax', '200 mg', '10 sasz.', 'proszek', 'Zmyślony Pharm Sp. z o.o.', '-1|19.90|-1|-1', 5, NULL, 1, '2000003', NULL),
    (801, 8, 'Hepanol', '50 mg/ml', '5 amp.', 'roztwór do wstrzykiwań', 'Testowe Zakłady Farmaceutyczne', '-1|120.00|-1|-1', 6, 1, 4, '2000001', NULL),
    (901, 9, 'Immunozyl', '100 mg/ml', '1 fiol.', 'koncentrat', 'Testowe Zakłady Farmaceutyczne', '-1|4500.00|-1|-1|4|0|1|-1', 7, 2, 4, '2000001', NULL),
    (902, 9, 'Immunozyl', '400 mg/ml', '1 fiol.', 'koncentrat', 'Testowe Zakłady Farmaceutyczne', '-1|3200.00|-1|-1|4|0|2|-1', 7, 2, 4, '2000002', NULL),
    (1001, 10, 'Kalmeron', '10 mg', '20 tabl.', 'tabletki', 'Przykładowa Farmacja Sp. z o.o.', '-1|X|-1|-1', 8, 2, 1, '3102,2000001', NULL),
    (1101, 11, 'Lipostat', '20 mg', '28 tabl.', 'tabletki powlekane', 'Wymyślone Laboratoria S.A.', '-1|27.00|-1|-1|1|13.50|3|-1', 9, 2, 1, '2000001', NULL),
    (1201, 12, '5-Nitrofikcyna', '100 mg', '14 kaps.', 'kapsułki', 'Zmyślony Pharm Sp. z o.o.', '-1|-|-1|-1', 2, 2, 1, '3101', NULL);

INSERT INTO r VALUES (1, 'doustnie'), (2, 'doodbytniczo'), (3, 'podskórnie'), (4, 'dożylnie'), (5, 'na skórę');
INSERT INTO i VALUES
    (1, 'Objawowe leczenie wymyślonego bólu głowy i gorączki u dorosłych.'),
    (2, 'Leczenie fikcyjnego zapalenia gardła wywołanego przez zmyślone bakterie.'),
    (3, 'Wymyślone nadciśnienie tętnicze, gdy jeden lek nie wystarcza.'),
    (4, 'Przykładowe zakażenia skóry i tkanek miękkich.'),
    (5, 'Łagodzenie objawów zmyślonej grypy.'),
    (6, 'Przewlekłe wymyślone zapalenie wątroby.'),
    (7, 'Leczenie rzadkiej choroby fikcyjnej w programie lekowym.'),
    (8, 'Krótkotrwałe leczenie wymyślonej bezsenności.'),
    (9, 'Obniżanie stężenia fikcyjnego cholesterolu.');
INSERT INTO xp VALUES (1, 'Lz', 'Lek tylko do leczenia zamkniętego (przykład).'),
    (2, 'Rp', 'Lek wydawany na receptę (przykład).');
INSERT INTO a VALUES ('X01AA 01', 'Exampamol (przykładowy kod)'), ('X02BB01', 'Fikcynaty (przykładowy kod)'),
    ('X03CC01', 'Wymyślopryle (przykładowy kod)'), ('X03DD02', 'Testazydy (przykładowy kod)'),
    ('X04EE01', 'Fikcyliny (przykładowy kod)'), ('X05FF01', 'Przykładaminy (przykładowy kod)'),
    ('X06GG01', 'Zmyślony (przykładowy kod)'), ('X07HH01', 'Przeciwciała testowe (przykładowy kod)'),
    ('X08JJ01', 'Spokojniny (przykładowy kod)'), ('X09KK01', 'Tłuszczostatyny (przykładowy kod)'),
    ('X10LL01', 'Nitrofikcyny (przykładowy kod)');
INSERT INTO vd VALUES
    (101, '1–2 tabl. co 6 h', 'Dorośli: 1–2 tabletki co 6 godzin, najwyżej 8 tabletek na dobę (przykład).'),
    (201, '1 kaps. 2 razy na dobę', 'Dorośli: 1 kapsułka rano i wieczorem przez 7 dni (przykład).'),
    (601, '1 tabl. na dobę', 'Dorośli: 1 tabletka raz na dobę (przykład).');
-- availability ids 2000001..2000003 sort after the other warnings, as v.warns lists them
INSERT INTO w VALUES (3101, 'Nie stosować u dzieci poniżej 12 lat (przykład)'),
    (3102, 'Może osłabiać zdolność prowadzenia pojazdów (przykład)'),
    (2000001, 'Dostępny w aptekach'), (2000002, 'Chwilowo niedostępny (około 3 tygodni)'), (2000003, 'Niedostępny');
INSERT INTO m VALUES (1, 'exampamol', 'eksampamol', 'exampamolum', 'przykładamol'),
    (2, 'fictinate sodium', 'fikcynat sodu', 'natrii fictinas', ''), (3, 'wymyslopril', 'wymyślopril', 'wymysloprilum', ''),
    (4, 'testazide', 'testazyd', 'testazidum', ''), (5, 'fictilin', 'fikcylina', 'fictilinum', ''),
    (6, 'exampamine', 'przykładamina', 'exampaminum', ''), (7, 'zmyslon', 'zmyślon', 'zmyslonum', ''),
    (8, 'testumab', 'testumab', 'testumabum', ''), (9, 'calmine', 'spokojnina', 'calminum', ''),
    (10, 'fatstatin', 'tłuszczostatyna', 'fatstatinum', ''), (11, 'nitrofiction', 'nitrofikcyna', 'nitrofictinum', '');
INSERT INTO vm VALUES (101, 1), (102, 1), (103, 1), (201, 2), (202, 2), (301, 3), (301, 4), (302, 3), (302, 4),
    (401, 1), (501, 1), (601, 5), (602, 5), (701, 6), (801, 7), (901, 8), (902, 8), (1001, 9), (1101, 10), (1201, 11);
INSERT INTO x VALUES (1, 'Profilaktyka wymyślonej migreny u dorosłych.'), (2, 'Stan po fikcyjnym przeszczepie skóry.');
INSERT INTO d VALUES (1, 'Program lekowy: leczenie rzadkiej choroby fikcyjnej', 'B.999'),
    (2, 'Chemioterapia: nowotwór wymyślony', 'C.999'),
    (3, 'Wymyślone nadciśnienie tętnicze', '');
INSERT INTO xs VALUES (1, '50%', 'Odpłatność 50% limitu (przykład)'), (2, '30%', 'Odpłatność 30% limitu (przykład)'),
    (3, 'R', 'Opłata ryczałtowa (przykład)'), (4, 'B', 'Bezpłatny do limitu (przykład)'),
    (5, 'C', 'Bezpłatny dla kobiet w ciąży (przykład)'), (6, 'S', 'Bezpłatny dla seniorów (przykład)');
INSERT INTO z VALUES (1, 'Wskazania', 'Wymyślony ból głowy i gorączka.', 1),
    (1, 'Dawkowanie', '1–2 tabletki co 6 godzin.', 2), (1, 'Przeciwwskazania', 'Nadwrażliwość na <b>exampamol</b>.', 3),
    (6, 'Wskazania', 'Przykładowe zakażenia skóry.', 1), (6, 'Działania niepożądane', 'Zmyślona wysypka.', 2);
INSERT INTO mobile_examination VALUES (1, 'Morfologia (przykład)'), (2, 'Lipidogram (przykład)');
INSERT INTO mobile_examination_descr VALUES (1, 'Badanie na czczo, rano (przykład).', 1),
    (1, 'Wynik po jednym dniu (przykład).', 2), (2, 'Na 12 godzin przed badaniem nie jeść (przykład).', 1);

INSERT INTO special VALUES (6);
INSERT INTO ean VALUES ('5909999000013', 101), ('5909999000020', 102), ('5909999000037', 103),
    ('5909999000044', 201), ('5909999000051', 301), ('5909999000068', 601), ('5909999000075', 901),
    ('59099918', 1001);
-- small placeholder images (solid PNGs)
INSERT INTO adverts VALUES
    (1, 1, NULL, 0, X'89504e470d0a1a0a0000000d4948445200000060000000100806000000e9ba7af9000000354944415478daedd1411100000400412544d4533352189f7d5c81dbc8ead15f6102000002004000000800000100200000040080ee5be3be56c4df585a600000000049454e44ae426082'),
    (2, 6, NULL, 1, X'89504e470d0a1a0a0000000d4948445200000040000000600806000000adc574e80000008a4944415478daedd041110000040030893cf4939d1aeeecb1028bec9acf42800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408102040800001020408b86f0185bea295f68df8240000000049454e44ae426082');
