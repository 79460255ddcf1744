/*
 * Declares storage for RegisteredVisitor rows: lookup by document number and type, single and bulk
 * insert, update and deleting every row.
 */
package sg.gov.dalrolix.room.dao;

import java.util.List;

import sg.gov.dalrolix.room.entity.RegisteredVisitor;

public interface RegisteredVisitorDao {

    List<RegisteredVisitor> getAll();

    List<RegisteredVisitor> getAllByDocument(String docNo, int docType);

    void insert(RegisteredVisitor visitor);

    void insertVisitors(List<RegisteredVisitor> visitorList);

    void update (RegisteredVisitor visitor);

    void deleteAll();
}
