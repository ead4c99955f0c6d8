-- The bundled content database (assets/databases/tsp.sqlite), made by the build with sqlite3.
-- MoutToDb copies it afresh at each start and fills it from the downloaded package;
-- the launcher then puts the filled copy where MyDatabase reads it.
CREATE TABLE AppInfo (VersionId INTEGER, Version TEXT);
CREATE TABLE Language (IdLanguage INTEGER, Name TEXT, IsDefault INTEGER);
CREATE TABLE Beacon (IdBeacon INTEGER, Major INTEGER, Minor INTEGER, Uuid TEXT, IdRoom INTEGER,
                     Range INTEGER, CoordX REAL, CoordY REAL, Status TEXT);
CREATE TABLE RoomToPoi (IdRoom INTEGER, IdPoi INTEGER);
CREATE TABLE Path (IdPath INTEGER, Color TEXT);
CREATE TABLE PathToLanguage (IdPath INTEGER, IdLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE PathToPoi (IdPath INTEGER, IdPoi INTEGER);
CREATE TABLE Poi (IdPoi INTEGER, Latitude REAL, Longitude REAL, ImgThumb TEXT);
CREATE TABLE PoiToLanguage (IdPoi INTEGER, IdLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE PoiToGalleryItem (IdPoi INTEGER, IdGalleryItem INTEGER);
CREATE TABLE GalleryItem (IdGalleryItem INTEGER, ImgPreview TEXT);
CREATE TABLE GalleryItemToLanguage (IdGalleryItem INTEGER, IdLanguage INTEGER, Title TEXT, Subtitle TEXT, Description TEXT);
CREATE TABLE GalleryItemToPoiContent (IdGalleryItem INTEGER, IdPoiContent INTEGER);
CREATE TABLE Link (IdGalleryItem INTEGER, Url TEXT, LinkType TEXT);
CREATE TABLE PoiContent (IdPoiContent INTEGER);
CREATE TABLE PoiContentToLanguage (_id INTEGER PRIMARY KEY AUTOINCREMENT, IdPoiContent INTEGER, IdLanguage INTEGER,
                                   Title TEXT, Subtitle TEXT, Description TEXT, PoiContentImage TEXT);
