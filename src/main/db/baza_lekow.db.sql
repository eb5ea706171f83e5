-- assets/baza_lekow.db: the app's own database (InternalDBHelper); favs and pinned are made on first use.
PRAGMA user_version = 1;
